package cdata.jdbc.sugarcrm;

import org.junit.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Joins done in the driver.
 */
public class JoinTest extends StandInServer {

    @Test
    public void innerJoinReturnsTheMatchingPairs() throws SQLException {
        assertEquals(Arrays.asList("Acme Corp/Smith", "Acme Corp/Doe", "Acorn Ltd/Brown", "Globex/Green"),
                pairs("SELECT a.Name, c.Last_Name FROM Accounts a INNER JOIN Contacts c ON c.Account_Id = a.Id"));
    }

    @Test
    public void leftJoinKeepsTheUnmatchedLeftRows() throws SQLException {
        assertEquals(Arrays.asList("Academy Books/null", "Acme Corp/Doe", "Acme Corp/Smith", "Acorn Ltd/Brown",
                "Action Sports/null", "Acute Care/null", "Globex/Green"),
                pairs("SELECT a.Name, c.Last_Name FROM Accounts a LEFT JOIN Contacts c ON c.Account_Id = a.Id "
                        + "ORDER BY a.Name, c.Last_Name"));
        assertEquals(Arrays.asList("Acorn Ltd/Send proposal", "Globex/null"),
                pairs("SELECT Accounts.Name, t.Name FROM Accounts JOIN Contacts ON Contacts.Account_Id = Accounts.Id "
                        + "LEFT OUTER JOIN Tasks t ON t.Contact_Id = Contacts.Id WHERE UPPER(Contacts.Last_Name) IN ('BROWN', 'GREEN')"));
    }

    private static List<String> pairs(String sql) throws SQLException {
        try (Connection connection = connect(""); ResultSet rs = connection.createStatement().executeQuery(sql)) {
            List<String> rows = new ArrayList<String>();
            while (rs.next()) {
                rows.add(rs.getString(1) + "/" + rs.getString(2));
            }
            return rows;
        }
    }
}
