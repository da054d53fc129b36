package cdata.jdbc.sugarcrm;

import org.junit.Test;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.util.Properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Registering the driver and connecting.
 */
public class ConnectTest extends StandInServer {

    @Test
    public void connectsWithThePasswordGrant() throws SQLException {
        int before = requests("POST /rest/v11_26/oauth2/token").size();
        try (Connection connection = connect("")) {
            assertFalse(connection.isClosed());
        }
        String request = requests("POST /rest/v11_26/oauth2/token").get(before);
        assertTrue(request, request.contains("\"grant_type\":\"password\"") && request.contains("\"username\":\"admin\""));
    }

    @Test
    public void propertiesComeFromTheUrlAndTheArgumentIgnoringCase() throws SQLException {
        Properties properties = new Properties();
        properties.setProperty("password", "admin123");
        String url = "jdbc:sugarcrm:url=http://127.0.0.1:" + server.getPort() + ";USER=admin";
        try (Connection connection = DriverManager.getConnection(url, properties)) {
            assertFalse(connection.isClosed());
        }
    }

    @Test
    public void aRefusedLoginGivesTheServersMessage() {
        assertRefused(url("Password=wrong"), "No valid authentication for user.");
    }

    @Test
    public void missingPropertiesGiveTheCodesMessages() {
        assertRefused("jdbc:sugarcrm:URL=http://127.0.0.1:" + server.getPort() + ";User=admin",
                "These 3 properties are required in order to connect to SugarCRM: User, Password, URL.");
        assertRefused("jdbc:sugarcrm:User=admin;Password=admin123", "URL connection property is required.");
    }

    @Test
    public void propertyInfoListsThePropertyTableWithDefaults() throws SQLException {
        Driver driver = DriverManager.getDriver("jdbc:sugarcrm:");
        DriverPropertyInfo pageSize = null;
        DriverPropertyInfo url = null;
        for (DriverPropertyInfo info : driver.getPropertyInfo("jdbc:sugarcrm:URL=http://x", new Properties())) {
            if (info.name.equalsIgnoreCase("PageSize")) {
                pageSize = info;
            } else if (info.name.equals("URL")) {
                url = info;
            }
        }
        assertEquals("1000", pageSize.value);
        assertEquals("http://x", url.value);
        assertTrue(url.required);
    }

    private static void assertRefused(String url, String message) {
        try {
            DriverManager.getConnection(url).close();
            fail("connected");
        } catch (SQLException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
