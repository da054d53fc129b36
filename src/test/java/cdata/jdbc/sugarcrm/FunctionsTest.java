package cdata.jdbc.sugarcrm;

import RentaTor.TrimFunction;
import org.junit.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The driver's SQL functions, in select lists and in WHERE clauses left to the driver; CONTAINS goes to the
 * server where it can. The one-row tests read Academy Books, whose Description and Region_C are null.
 */
public class FunctionsTest extends StandInServer {

    @Test
    public void functionsInTheSelectListAndInAWhereLeftToTheDriver() throws SQLException {
        try (Connection connection = connect("");
             ResultSet rs = connection.createStatement().executeQuery(
                     "SELECT UPPER(Name), MONTH(Date_Entered) FROM Accounts WHERE SUBSTRING(Name, 1, 2) = 'Ac'")) {
            List<String> rows = new ArrayList<String>();
            while (rs.next()) {
                rows.add(rs.getString(1) + "/" + rs.getInt(2));
            }
            assertEquals(Arrays.asList("ACME CORP/1", "ACORN LTD/1", "ACTION SPORTS/1", "ACUTE CARE/1",
                    "ACADEMY BOOKS/1"), rows);
        }
    }

    @Test
    public void upper() throws SQLException {
        assertEquals(Arrays.asList("ACADEMY BOOKS", null), row("UPPER(Name), UPPER(Description)"));
    }

    @Test
    public void month() throws SQLException {
        assertEquals(Arrays.asList("1", "9", "12", null),
                row("MONTH(Date_Modified), MONTH(Founded), MONTH('2024-12-31 23:59:59'), MONTH(Region_C)"));
    }

    @Test
    public void second() throws SQLException {
        assertEquals(Arrays.asList("0", "30", null), row("SECOND(Date_Modified), SECOND('2024-03-01 10:20:30'), SECOND(Description)"));
    }

    @Test
    public void sign() throws SQLException {
        assertEquals(Arrays.asList("-1", "0", "1", null), row("SIGN(Rating - 3), SIGN(Employees - 12), SIGN(Employees), SIGN(Region_C)"));
    }

    @Test
    public void splitCountsNegativeIndexesFromTheEnd() throws SQLException {
        assertEquals(Arrays.asList("Academy", "Books", "Academy", null, null),
                row("SPLIT(Name, ' ', 1), SPLIT(Name, ' ', -1), SPLIT(Name, ' ', -2), SPLIT(Name, ' ', 3), SPLIT(Description, ' ', 1)"));
    }

    @Test
    public void stringCompareSortsNullsLast() throws SQLException {
        assertEquals(Arrays.asList("0", "-1", "0", "1", "-1"), row("STRING_COMPARE(Name, 'Academy Books'), "
                + "STRING_COMPARE(Name, 'academy books'), STRING_COMPARE(Name, 'academy books', 'true'), "
                + "STRING_COMPARE(Description, 'x'), STRING_COMPARE('x', Description)"));
    }

    @Test
    public void substring() throws SQLException {
        assertEquals(Arrays.asList("Books", "Aca", "", null),
                row("SUBSTRING(Name, 9), SUBSTRING(Name, 1, 3), SUBSTRING(Name, 20), SUBSTRING(Description, 1, 2)"));
        assertError("SELECT SUBSTRING(Name, 1, -1) FROM Accounts", "You must specify a positive number for the length.");
    }

    @Test
    public void trimTakesItsKeywordFirst() throws Exception {
        assertEquals(Arrays.asList("Academy Books", "cademy Books", "Academy Boo", "pad", null),
                row("TRIM(BOTH ' ' FROM Name), TRIM(LEADING 'A' FROM Name), TRIM(TRAILING 'sk' FROM Name), "
                        + "TRIM('  pad  '), TRIM(Description)"));
        assertError("SELECT TRIM('MIDDLE', Name) FROM Accounts",
                "The first parameter of function TRIM is invalid. The possible values are 'LEADING', 'TRAILING' or 'BOTH'.");
        assertEquals("pad", new TrimFunction().evaluate(null, new Object[]{"  pad  "}));
    }

    @Test
    public void patindexAnchorsPatternsWithoutPercent() throws SQLException {
        assertEquals(Arrays.asList("6", "1", "0", "12", "10", "1", "0", "1", null),
                row("PATINDEX('%my%', Name), PATINDEX('Aca%', Name), PATINDEX('Books%', Name), PATINDEX('%ks', Name), "
                        + "PATINDEX('%o_k%', Name), PATINDEX('Ac_demy Books', Name), PATINDEX('%.%', Name), "
                        + "PATINDEX('A%B%', Name), PATINDEX('%x%', Description)"));
    }

    @Test
    public void position() throws SQLException {
        assertEquals(Arrays.asList("9", "0", null), row("POSITION('Books' IN Name), POSITION('b' IN Name), POSITION('a' IN Description)"));
    }

    @Test
    public void aWrongArgumentCountGivesTheFunctionsError() {
        assertError("SELECT UPPER(Name, 1) FROM Accounts", "The function UPPER takes 1 argument(s), but 2 were given.");
        assertError("SELECT Name FROM Accounts WHERE SPLIT(Name, ' ') = 'Acme'",
                "The function SPLIT takes 3 argument(s), but 2 were given.");
    }

    @Test
    public void serverWhereAndOrderByStillApplyBesideFunctions() throws SQLException {
        try (Connection connection = connect("")) {
            assertEquals(Arrays.asList("GLOBEX"), column(connection.createStatement().executeQuery(
                    "SELECT UPPER(Name) AS U FROM Accounts WHERE Name LIKE 'G%'"), "U"));
            assertEquals(Arrays.asList("Acute Care", "Action Sports", "Acorn Ltd", "Acme Corp", "Academy Books"),
                    column(connection.createStatement().executeQuery(
                            "SELECT Name FROM Accounts WHERE UPPER(Name) LIKE 'AC%' ORDER BY Name DESC"), "Name"));
        }
    }

    @Test
    public void containsGoesToTheServerWithATextOrAParameterAndElseTheDriverMatchesAsTheServer() throws SQLException {
        try (Connection connection = connect("")) {
            assertEquals(Arrays.asList("Acme Corp"), column(connection.createStatement().executeQuery(
                    "SELECT Name FROM Accounts WHERE CONTAINS(Name, 'me')"), "Name"));
            assertTrue(lastFilter().contains("{\"name\":{\"$contains\":\"me\"}}"));
            PreparedStatement statement = connection.prepareStatement("SELECT Name FROM Accounts WHERE CONTAINS(Name, ?)");
            statement.setString(1, "CM");
            assertEquals(Arrays.asList("Acme Corp"), column(statement.executeQuery(), "Name"));
            assertTrue(lastFilter().contains("{\"name\":{\"$contains\":\"CM\"}}"));
            assertEquals(Arrays.asList("Acme Corp"), column(connection.createStatement().executeQuery(
                    "SELECT Name FROM Accounts WHERE CONTAINS(UPPER(Name), 'cm')"), "Name"));
            assertEquals(Arrays.asList("Acorn Ltd", "Action Sports", "Acute Care", "Academy Books", "Globex"),
                    column(connection.createStatement().executeQuery(
                            "SELECT Name FROM Accounts WHERE NOT CONTAINS(Name, 'cm')"), "Name"));
            assertFalse(lastFilter().contains("$contains"));
        }
    }

    private static String lastFilter() {
        List<String> filters = requests("POST /rest/v11_26/Accounts/filter");
        return filters.get(filters.size() - 1);
    }

    /**
     * The values of the one row the select list gives for Academy Books.
     */
    private static List<String> row(String selectList) throws SQLException {
        try (Connection connection = connect("");
             ResultSet rs = connection.createStatement().executeQuery(
                     "SELECT " + selectList + " FROM Accounts WHERE Name = 'Academy Books'")) {
            assertTrue(rs.next());
            List<String> values = new ArrayList<String>();
            for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                values.add(rs.getString(i));
            }
            assertFalse(rs.next());
            return values;
        }
    }

    private static void assertError(String sql, String message) {
        try (Connection connection = connect("")) {
            connection.createStatement().executeQuery(sql).next();
            fail("no error");
        } catch (SQLException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
