package cdata.jdbc.sugarcrm;

import org.junit.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The OAuth procedures, called with EXEC.
 */
public class ProcedureTest extends StandInServer {
    private static final String TOKEN = "POST /rest/v11_26/oauth2/token";

    @Test
    public void getOAuthAccessTokenUsesThePasswordGrant() throws SQLException {
        try (Connection connection = connect("")) {
            String[] tokens = call(connection.createStatement(), "EXEC GetOAuthAccessToken");
            assertEquals("http://127.0.0.1:" + server.getPort() + "/rest/v11_26/oauth2/token", tokens[2]);
            assertEquals("3600", tokens[3]);
            assertTrue(lastTokenRequest().contains("\"grant_type\":\"password\""));
        }
    }

    @Test
    public void refreshOAuthAccessTokenUsesTheRefreshGrantAgain() throws SQLException {
        try (Connection connection = connect("")) {
            Statement statement = connection.createStatement();
            String[] first = call(statement, "EXEC GetOAuthAccessToken");
            String[] second = call(statement, "EXEC RefreshOAuthAccessToken OAuthRefreshToken = '" + first[1] + "'");
            String request = lastTokenRequest();
            assertTrue(request, request.contains("\"grant_type\":\"refresh_token\"") && request.contains(first[1])
                    && !request.contains("client_secret") && !request.contains("password"));
            String[] third = call(statement, "EXEC RefreshOAuthAccessToken OAuthRefreshToken = '" + second[1] + "'");
            assertNotEquals(first[0], second[0]);
            assertNotEquals(second[0], third[0]);
        }
    }

    @Test
    public void refusedTokensAndOtherProceduresGiveErrors() throws SQLException {
        try (Connection connection = connect("")) {
            assertError(connection, "EXEC RefreshOAuthAccessToken OAuthRefreshToken = 'spent'", "Invalid refresh token");
            assertError(connection, "EXEC DownloadFile", "The procedure 'DownloadFile' is not supported.");
            assertError(connection, "EXEC NoSuchProcedure", "The procedure 'NoSuchProcedure' is not supported.");
        }
    }

    /**
     * The one row of a procedure: OAuthAccessToken, OAuthRefreshToken, OAuthAccessTokenUrl, ExpiresIn.
     */
    private static String[] call(Statement statement, String sql) throws SQLException {
        try (ResultSet rs = statement.executeQuery(sql)) {
            assertTrue(rs.next());
            String[] row = {rs.getString("OAuthAccessToken"), rs.getString("OAuthRefreshToken"),
                    rs.getString("OAuthAccessTokenUrl"), rs.getString("ExpiresIn")};
            assertFalse(rs.next());
            return row;
        }
    }

    private static String lastTokenRequest() {
        List<String> sent = requests(TOKEN);
        return sent.get(sent.size() - 1);
    }

    private static void assertError(Connection connection, String sql, String message) {
        try {
            connection.createStatement().execute(sql);
            fail("no error");
        } catch (SQLException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
