import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Runs one SQL statement through the driver, as a JDBC host does:
 * java RunSql "jdbc:sugarcrm:URL=...;User=...;Password=..." "SELECT ..." [param...]
 * Parameters, when given, are set with setString on a PreparedStatement.
 */
public class RunSql {

    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("Usage: java RunSql \"<jdbc url>\" \"<sql>\" [param...]");
            System.exit(2);
        }
        try (Connection connection = DriverManager.getConnection(args[0])) {
            Statement statement;
            boolean hasResultSet;
            if (args.length > 2) {
                PreparedStatement prepared = connection.prepareStatement(args[1]);
                for (int i = 2; i < args.length; i++) {
                    prepared.setString(i - 1, args[i]);
                }
                statement = prepared;
                hasResultSet = prepared.execute();
            } else {
                statement = connection.createStatement();
                hasResultSet = statement.execute(args[1]);
            }
            if (hasResultSet) {
                print(statement.getResultSet());
            } else {
                System.out.println("Update count: " + statement.getUpdateCount());
            }
            statement.close();
        } catch (SQLException e) {
            System.out.println("Error: " + e.getMessage());
            System.exit(1);
        }
    }

    private static void print(ResultSet rs) throws SQLException {
        ResultSetMetaData meta = rs.getMetaData();
        int count = meta.getColumnCount();
        StringBuilder line = new StringBuilder();
        for (int i = 1; i <= count; i++) {
            line.append(i > 1 ? "\t" : "").append(meta.getColumnLabel(i));
        }
        System.out.println(line);
        while (rs.next()) {
            line.setLength(0);
            for (int i = 1; i <= count; i++) {
                String value = rs.getString(i);
                line.append(i > 1 ? "\t" : "").append(value == null ? "NULL" : value);
            }
            System.out.println(line);
        }
        rs.close();
    }
}
