package cdata.jdbc.sugarcrm;

import org.junit.Test;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.Instant;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * SELECT on a module, paged, filtered by the server where it can and by the driver where it must;
 * prepared statements.
 */
public class QueryTest extends StandInServer {

    private static List<String> names(String extra, String sql) throws SQLException {
        try (Connection connection = connect(extra)) {
            return column(connection.createStatement().executeQuery(sql), "Name");
        }
    }

    private static String lastFilterRequest() {
        List<String> sent = requests("POST /rest/v11_26/Accounts/filter");
        return sent.get(sent.size() - 1);
    }

    @Test
    public void aModuleQueryIsOneFilterRequestWithFilterFieldsPageSizeAndOrder() throws SQLException {
        assertEquals(Arrays.asList("Academy Books", "Acme Corp", "Acorn Ltd", "Action Sports", "Acute Care"),
                names("", "SELECT Id, Name FROM Accounts WHERE Name LIKE 'Ac%' ORDER BY Name"));
        String body = lastFilterRequest();
        assertTrue(body, body.contains("\"filter\":[{\"name\":{\"$starts\":\"Ac\"}}]"));
        assertTrue(body, body.contains("\"fields\":\"id,name\""));
        assertTrue(body, body.contains("\"max_num\":\"1000\""));
        assertTrue(body, body.contains("\"order_by\":\"name:asc\""));
    }

    @Test
    public void comparisonsInNullAndLikeGoToTheServerAsTheBuilderTranslatesThem() throws SQLException {
        assertEquals(Arrays.asList("Acme Corp", "Action Sports"),
                names("", "SELECT Name FROM Accounts WHERE Industry IN ('Retail', 'Banking') AND Employees >= 100"));
        assertTrue(lastFilterRequest().contains("{\"$and\":[{\"industry\":{\"$in\":[\"Retail\",\"Banking\"]}},{\"employees\":{\"$gte\":\"100\"}}]}"));
        assertEquals(Arrays.asList("Acme Corp", "Globex"),
                names("", "SELECT Name FROM Accounts WHERE Name LIKE '%e%' AND Name LIKE '%x' OR Name LIKE '%orp'"));
        assertTrue(lastFilterRequest().contains("{\"$or\":[{\"$and\":[{\"name\":{\"$contains\":\"e\"}},{\"name\":{\"$ends\":\"x\"}}]},{\"name\":{\"$ends\":\"orp\"}}]}"));
        assertEquals(Arrays.asList("Academy Books"), names("", "SELECT Name FROM Accounts WHERE Description IS NULL"));
        assertTrue(lastFilterRequest().contains("{\"description\":{\"$is_null\":\"\"}}"));
        assertEquals(Arrays.asList("Acorn Ltd"), names("", "SELECT Name FROM Accounts WHERE CONTAINS(Name, 'orn')"));
        assertTrue(lastFilterRequest().contains("{\"name\":{\"$contains\":\"orn\"}}"));
    }

    @Test
    public void whatTheServerCannotFilterIsEvaluatedByTheDriverOrRefused() throws SQLException {
        assertEquals(Arrays.asList("Acme Corp", "Action Sports"),
                names("", "SELECT Name FROM Accounts WHERE Region_C = 'West' AND Name LIKE 'Ac%'"));
        assertTrue(lastFilterRequest().contains("\"filter\":[{\"name\":{\"$starts\":\"Ac\"}}]"));
        assertEquals(Arrays.asList("Globex"), names("", "SELECT Name FROM Accounts WHERE UPPER(Name) = 'GLOBEX'"));
        assertEquals(Arrays.asList("Acme Corp", "Globex"),
                names("", "SELECT Name FROM Accounts WHERE Name LIKE 'Acm%' OR UPPER(Name) = 'GLOBEX'"));
        try {
            names("SupportEnhancedSQL=false", "SELECT Name FROM Accounts WHERE Region_C = 'West'");
            fail("filtered on a custom field");
        } catch (SQLException e) {
            assertEquals("SugarCRM does not support filtering on this criteria. Try setting the SupportEnhancedSql connection property to true!", e.getMessage());
        }
    }

    @Test
    public void theDriverEvaluatesOnlyTheTermsTheServerLeaves() throws SQLException {
        assertEquals(Arrays.asList("Acme Corp"), names("", "SELECT Name FROM Accounts WHERE Name = 'acme corp'"));
        assertEquals(Arrays.asList("Acme Corp"),
                names("", "SELECT Name FROM Accounts WHERE Name = 'acme corp' AND UPPER(Name) LIKE 'A%'"));
        assertTrue(lastFilterRequest().contains("\"filter\":[{\"name\":{\"$equals\":\"acme corp\"}}]"));
        try (Connection connection = connect("IncludeRelationships=true")) {
            String notes = "SELECT Id FROM Contacts WHERE RelationType = 'notes' AND RelatedId ";
            assertEquals(Arrays.asList("con00000-0000-0000-0000-000000000003"), column(connection.createStatement()
                    .executeQuery(notes + "= 'not00000-0000-0000-0000-000000000002'"), "Id"));
            assertEquals(Arrays.asList("con00000-0000-0000-0000-000000000004"),
                    column(connection.createStatement().executeQuery(notes + "IS NULL"), "Id"));
            assertEquals(Arrays.asList("Smith", "Doe"), column(connection.createStatement().executeQuery("SELECT Last_Name FROM Contacts"
                    + " WHERE RelationType = 'accounts' AND RelatedId = 'acc00000-0000-0000-0000-000000000001'"), "Last_Name"));
        }
    }

    @Test
    public void anOrderOnAnExpressionIsDoneByTheDriverAndAliasStarGivesThatTablesColumns() throws SQLException {
        assertEquals(Arrays.asList("Globex", "Acute Care", "Action Sports", "Acorn Ltd", "Acme Corp", "Academy Books"),
                names("", "SELECT Name FROM Accounts ORDER BY UPPER(Name) DESC"));
        assertEquals(Arrays.asList("Academy Books", "Acorn Ltd", "Action Sports", "Acute Care", "Acme Corp", "Globex"),
                names("", "SELECT Name FROM Accounts ORDER BY Annual_Revenue + 1"));
        assertEquals(Arrays.asList("Globex", "Acme Corp", "Action Sports", "Acute Care", "Acorn Ltd", "Academy Books"),
                names("", "SELECT Name, Employees * -1 AS E FROM Accounts ORDER BY E"));
        try (Connection connection = connect("")) {
            try {
                connection.createStatement().executeQuery("SELECT Name FROM Accounts WHERE Name = 'none' ORDER BY NoSuchColumn");
                fail("unknown column");
            } catch (SQLException e) {
                assertEquals("Invalid column name 'NoSuchColumn' for table 'Accounts'.", e.getMessage());
            }
            ResultSet rows = connection.createStatement().executeQuery(
                    "SELECT a.* FROM Accounts a INNER JOIN Contacts c ON c.Account_Id = a.Id");
            assertEquals(connection.createStatement().executeQuery("SELECT * FROM Accounts").getMetaData().getColumnCount(),
                    rows.getMetaData().getColumnCount());
            assertEquals(Arrays.asList("Acme Corp", "Acme Corp", "Acorn Ltd", "Globex"), column(rows, "Name"));
            rows = connection.createStatement().executeQuery("SELECT *, Name FROM Tasks WHERE Name = 'Call John'");
            assertTrue(rows.next());
            assertEquals("Not Started", rows.getString("Status"));
        }
    }

    @Test
    public void anOrderTheServerCannotTakeIsDoneByTheDriver() throws SQLException {
        assertEquals(Arrays.asList("Globex", "Acme Corp", "Action Sports", "Acute Care", "Acorn Ltd", "Academy Books"),
                names("ServerSideOrderBy=false", "SELECT Name FROM Accounts ORDER BY Employees DESC"));
        assertFalse(lastFilterRequest().contains("order_by"));
        assertEquals(Arrays.asList("Academy Books", "Acute Care", "Globex", "Acme Corp", "Acorn Ltd", "Action Sports"),
                names("", "SELECT Name FROM Accounts ORDER BY Description"));
    }

    @Test
    public void pagesAreFollowedThroughNextOffset() throws SQLException {
        int before = requests("POST /rest/v11_26/Accounts/filter").size();
        assertEquals(5, names("PageSize=2", "SELECT Name FROM Accounts WHERE Name LIKE 'Ac%'").size());
        List<String> sent = requests("POST /rest/v11_26/Accounts/filter");
        assertEquals(3, sent.size() - before);
        assertTrue(sent.get(before + 2).contains("\"offset\":\"4\""));
    }

    @Test
    public void selectStarGivesEveryColumnInSchemaOrderAndAnUnknownColumnIsNamed() throws SQLException {
        try (Connection connection = connect("")) {
            ResultSetMetaData meta = connection.createStatement().executeQuery("SELECT * FROM Accounts").getMetaData();
            assertEquals("Id", meta.getColumnName(1));
            assertEquals("Name", meta.getColumnName(2));
            assertEquals("Deleted", meta.getColumnName(meta.getColumnCount()));
            try {
                connection.createStatement().executeQuery("SELECT Id, Nam FROM Accounts");
                fail("unknown column");
            } catch (SQLException e) {
                assertEquals("Invalid column name 'Nam' for table 'Accounts'.", e.getMessage());
            }
        }
    }

    @Test
    public void gettersAndMetadataFollowTheColumnTypes() throws SQLException {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        try (Connection connection = connect("")) {
            ResultSet rows = connection.createStatement().executeQuery(
                    "SELECT Name, Employees, Rating, Is_Partner, Founded, Date_Entered, Description FROM Accounts WHERE Name = 'Academy Books'");
            assertTrue(rows.next());
            assertEquals(12, rows.getInt("employees"));
            assertEquals(new BigDecimal("2.75"), rows.getBigDecimal(3));
            assertFalse(rows.getBoolean("Is_Partner"));
            assertEquals("2015-09-01", rows.getDate("Founded").toString());
            assertEquals(Instant.parse("2024-01-14T12:00:00Z"), rows.getTimestamp(6).toInstant());
            assertEquals(Integer.valueOf(12), rows.getObject(2));
            assertNull(rows.getString("Description"));
            assertTrue(rows.wasNull());
            ResultSetMetaData meta = rows.getMetaData();
            assertEquals(Types.INTEGER, meta.getColumnType(2));
            assertEquals("DECIMAL", meta.getColumnTypeName(3));
            assertEquals(Types.BOOLEAN, meta.getColumnType(4));
            assertEquals(Types.DATE, meta.getColumnType(5));
            assertEquals(Types.TIMESTAMP, meta.getColumnType(6));
            assertEquals("Name", meta.getColumnLabel(1));
            assertEquals(ResultSetMetaData.columnNullable, meta.isNullable(7));
            assertEquals(150, meta.getColumnDisplaySize(1));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void decimalPrecisionAndScaleComeFromTheColumnDefinition() throws SQLException {
        try (Connection connection = connect("")) {
            ResultSet rows = connection.createStatement().executeQuery("SELECT NumericPrecision, NumericScale"
                    + " FROM sys_tablecolumns WHERE TableName = 'Accounts' AND ColumnName = 'Rating'");
            assertTrue(rows.next());
            int precision = rows.getInt(1);
            assertEquals(2, rows.getInt(2));
            ResultSetMetaData meta = connection.createStatement().executeQuery("SELECT Rating FROM Accounts").getMetaData();
            assertEquals(precision, meta.getPrecision(1));
            assertEquals(2, meta.getScale(1));
        }
    }

    @Test
    public void preparedStatementsTakeParametersAndDescribeThem() throws SQLException {
        try (Connection connection = connect("")) {
            PreparedStatement statement = connection.prepareStatement(
                    "SELECT Name FROM Accounts WHERE Industry = ? AND Employees > ? AND Date_Entered > ? AND Description IS NOT NULL ORDER BY Name");
            statement.setString(1, "Retail");
            statement.setInt(2, 100);
            statement.setTimestamp(3, Timestamp.valueOf("2024-01-01 00:00:00"));
            assertEquals(Arrays.asList("Acme Corp", "Action Sports"), column(statement.executeQuery(), "Name"));
            ParameterMetaData parameters = statement.getParameterMetaData();
            assertEquals(3, parameters.getParameterCount());
            assertEquals(Types.INTEGER, parameters.getParameterType(2));
            assertEquals(Types.TIMESTAMP, parameters.getParameterType(3));
            statement.setNull(1, Types.VARCHAR);
            assertFalse(statement.executeQuery().next());
        }
    }
}
