package RentaTor;

/**
 * The precision of the SQL types, for the columns read from the metadata.
 */
public class TypeMapper {

    public TypeMapper(ConnectionProperties settings) {
    }

    public int getPrecision(int sqlType) {
        return sqlType == java.sql.Types.DECIMAL ? 26 : 18;
    }
}
