package cdata.jdbc.sugarcrm;

import crmstub.CrmStubServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the stand-in CRM server on a free port for the tests of a class, and connects to it through DriverManager.
 */
public abstract class StandInServer {
    protected static CrmStubServer server;

    @BeforeClass
    public static void startServer() {
        server = CrmStubServer.start(0, "stubs/seed.json");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    protected static String url(String extra) {
        return "jdbc:sugarcrm:URL=http://127.0.0.1:" + server.getPort() + ";User=admin;Password=admin123;" + extra;
    }

    protected static Connection connect(String extra) throws SQLException {
        return DriverManager.getConnection(url(extra));
    }

    /**
     * The requests the server received whose first line starts with the text.
     */
    protected static List<String> requests(String start) {
        List<String> found = new ArrayList<String>();
        for (String request : server.getRequests()) {
            if (request.startsWith(start)) {
                found.add(request);
            }
        }
        return found;
    }

    /**
     * The values of one column of every row.
     */
    protected static List<String> column(ResultSet rows, String label) throws SQLException {
        List<String> values = new ArrayList<String>();
        while (rows.next()) {
            values.add(rows.getString(label));
        }
        return values;
    }
}
