package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.jfd;
import XcoreXsugarcrmX260X9655.qhc;
import XcoreXsugarcrmX260X9655.qpb;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * Adds no behavior of its own; the ParameterMetaData methods are inherited from qhc.
 */
public class SugarCRMPreparedParameterMetaData extends qhc implements ParameterMetaData {

  public SugarCRMPreparedParameterMetaData(List<qpb> paramList, jfd metaData) throws SQLException {
    super(paramList, metaData);
  }

}
