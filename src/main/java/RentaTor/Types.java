package RentaTor;

/**
 * Maps a described type to the java.sql.Types code a result reports.
 */
public class Types {

    public static int toDataType(int dataType) {
        return dataType;
    }
}
