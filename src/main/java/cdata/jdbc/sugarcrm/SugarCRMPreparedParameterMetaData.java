package cdata.jdbc.sugarcrm;

import XcoreXsugarcrmX260X9655.ParameterMetaDataBase;
import XcoreXsugarcrmX260X9655.ParameterMetaDataInfo;
import XcoreXsugarcrmX260X9655.PreparedParameter;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * Adds no behavior of its own; the ParameterMetaData methods are inherited from ParameterMetaDataBase.
 */
public class SugarCRMPreparedParameterMetaData extends ParameterMetaDataBase implements ParameterMetaData {

  public SugarCRMPreparedParameterMetaData(List<PreparedParameter> paramList, ParameterMetaDataInfo metaData) throws SQLException {
    super(paramList, metaData);
  }

}
