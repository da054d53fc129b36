package cdata.jdbc.sugarcrm;

import crmstub.CrmStubServer;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The schema read from the server, listed through sys_tables and sys_tablecolumns.
 */
public class SchemaTest extends StandInServer {

    @Test
    public void sysTablesListsModulesViewsAndFilterViews() throws SQLException {
        try (Connection connection = connect("")) {
            ResultSet rows = connection.createStatement().executeQuery("SELECT * FROM sys_tables");
            assertEquals("TableType", rows.getMetaData().getColumnLabel(2));
            assertEquals(Arrays.asList("ACLActions", "Accounts", "Contacts", "Users", "Tasks", "Notes", "ProspectLists",
                    "Prospects", "Audit", "Activities", "Home", "DropDownValues", "ProspectListsMemberships", "Relationships",
                    "Filter_Accounts_Retail Accounts", "Filter_Tasks_Open Tasks"), column(rows, "TableName"));
            assertEquals(Arrays.asList("Relationships", "ProspectListsMemberships", "Filter_Tasks_Open Tasks",
                    "Filter_Accounts_Retail Accounts", "DropDownValues", "ACLActions"), column(connection.createStatement()
                    .executeQuery("SELECT TableName FROM sys_tables WHERE TableType = 'VIEW' ORDER BY TableName DESC"), "TableName"));
        }
    }

    @Test
    public void sysTableColumnsListsTheFieldsWithTheirTypesAndFlags() throws SQLException {
        try (Connection connection = connect("")) {
            ResultSet rows = connection.createStatement().executeQuery("SELECT ColumnName, DataTypeName, IsKey, IsReadOnly"
                    + " FROM sys_tablecolumns WHERE TableName = 'Accounts' ORDER BY ColumnName");
            List<String> columns = new ArrayList<String>();
            while (rows.next()) {
                columns.add(rows.getString(1) + " " + rows.getString(2) + (rows.getBoolean(3) ? " key" : "")
                        + (rows.getBoolean(4) ? " ro" : ""));
            }
            // _hash is left out; the link fields are left out without LinkColumnsMode=Include
            assertEquals(Arrays.asList("Annual_Revenue VARCHAR", "Assigned_User_Id VARCHAR", "Assigned_User_Name VARCHAR ro",
                    "Created_By VARCHAR ro", "Date_Entered TIMESTAMP ro", "Date_Modified TIMESTAMP ro", "Deleted BOOLEAN",
                    "Description VARCHAR", "Employees INTEGER", "Founded DATE", "Id VARCHAR key ro", "Industry VARCHAR",
                    "Is_Partner BOOLEAN", "Name VARCHAR", "Rating DECIMAL", "Region_C VARCHAR"), columns);
            assertEquals(Collections.singletonList("BIGINT"), column(connection.createStatement().executeQuery(
                    "SELECT DataTypeName FROM sys_tablecolumns WHERE TableName = 'Home' AND ColumnName = 'Visit_Count'"),
                    "DataTypeName"));
        }
    }

    @Test
    public void includeRelationshipsListsTheRelationTablesWithTheKeysOfBothModules() throws SQLException {
        try (Connection connection = connect("IncludeRelationships=true")) {
            List<String> tables = column(connection.createStatement().executeQuery(
                    "SELECT TableName FROM sys_tables WHERE TableName LIKE 'REL_%' ORDER BY TableName"), "TableName");
            assertEquals(Arrays.asList("REL_Accounts_Assigned_User", "REL_Accounts_Contacts", "REL_Contacts_Notes",
                    "REL_Prospect_List_Contacts", "REL_Prospect_List_Prospects"), tables);
            assertEquals(Arrays.asList("Accounts_Id", "Contacts_Id"), column(connection.createStatement().executeQuery(
                    "SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'REL_Accounts_Contacts'"
                            + " AND (IsKey = true OR IsReadOnly = false) ORDER BY ColumnName"), "ColumnName"));
        }
    }

    @Test(timeout = 30000)
    public void filterViewsFollowModulesFiltersListAndThePagesOfFilters() throws Exception {
        try (Connection connection = connect("ModulesFiltersList=*;PageSize=1")) {
            assertEquals(Arrays.asList("Filter_Accounts_Retail Accounts", "Filter_Contacts_Acme Contacts",
                    "Filter_Tasks_Open Tasks"), filterViews(connection));
        }
        CrmStubServer other = CrmStubServer.start(0, "stubs/seed.json");
        try {
            String url = "jdbc:sugarcrm:URL=http://127.0.0.1:" + other.getPort() + ";User=admin;Password=admin123";
            for (int i = 1; i <= 3; i++) {
                send(other, "DELETE", "/Filters/flt00000-0000-0000-0000-00000000000" + i, null);
            }
            try (Connection connection = java.sql.DriverManager.getConnection(url)) {
                assertEquals(Collections.emptyList(), filterViews(connection));
            }
            send(other, "POST", "/Filters",
                    "{\"name\":\"Mine\",\"module_name\":\"Notes\",\"filter_definition\":\"[{\\\"name\\\":{\\\"$starts\\\":\\\"N\\\"}}]\"}");
            try (Connection connection = java.sql.DriverManager.getConnection(url)) {
                assertEquals(Collections.singletonList("Filter_Notes_Mine"), filterViews(connection));
            }
        } finally {
            other.stop();
        }
    }

    @Test
    public void displayNamesOfASecondLanguageNameTablesAndColumnsAndQueriesReachTheSameRecords() throws SQLException {
        try (Connection connection = connect("UseDisplayNames=true;DisplayLanguage=German")) {
            assertEquals(Arrays.asList("Firmen", "Kontakte", "Users"), column(connection.createStatement().executeQuery(
                    "SELECT TableName FROM sys_tables WHERE TableType = 'TABLE'"), "TableName").subList(0, 3));
            assertEquals(Arrays.asList("Id", "Firmenname", "Branche", "Annual_Revenue", "Mitarbeiter", "Bewertung"),
                    column(connection.createStatement().executeQuery(
                            "SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'Firmen'"), "ColumnName").subList(0, 6));
            assertEquals(Arrays.asList("Academy Books", "Acme Corp", "Action Sports"), column(connection.createStatement()
                    .executeQuery("SELECT Firmenname FROM Firmen WHERE Branche = 'Retail' ORDER BY Firmenname"), "Firmenname"));
            List<String> sent = requests("POST /rest/v11_26/Accounts/filter");
            assertTrue(sent.get(sent.size() - 1).contains("\"filter\":[{\"industry\":{\"$equals\":\"Retail\"}}]"));
        }
    }

    @Test
    public void errorsNameWhatIsWrong() {
        assertError("", "SELECT * FROM Nope ORDER BY Name", "Could not find the table 'Nope'.");
        // a schema that could not be read is not kept half read
        assertError("UseDisplayNames=true;DisplayLanguage=Klingon", "SELECT * FROM sys_tables",
                "The language you have configured \"Klingon\" is incorrect.");
    }

    private static void assertError(String properties, String sql, String message) {
        try (Connection connection = connect(properties)) {
            connection.createStatement().executeQuery(sql);
            fail("no error");
        } catch (SQLException e) {
            assertEquals(message, e.getMessage());
        }
    }

    private static List<String> filterViews(Connection connection) throws SQLException {
        return column(connection.createStatement().executeQuery(
                "SELECT TableName FROM sys_tables WHERE TableName LIKE 'Filter%' ORDER BY TableName"), "TableName");
    }

    private static void send(CrmStubServer other, String method, String path, String body) throws Exception {
        HttpRequest.Builder request = HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + other.getPort() + "/rest/v11_26" + path))
                .header("oauth-token", other.issueAccessToken("admin"))
                .method(method, body == null ? HttpRequest.BodyPublishers.noBody() : HttpRequest.BodyPublishers.ofString(body));
        assertEquals(200, HttpClient.newHttpClient().send(request.build(), HttpResponse.BodyHandlers.discarding()).statusCode());
    }
}
