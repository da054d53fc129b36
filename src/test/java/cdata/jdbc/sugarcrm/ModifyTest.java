package cdata.jdbc.sugarcrm;

import org.junit.Test;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * INSERT, UPDATE and DELETE on module and relation tables.
 */
public class ModifyTest extends StandInServer {
    private static final String ACCOUNT_1 = "acc00000-0000-0000-0000-000000000001";
    private static final String ACCOUNT_3 = "acc00000-0000-0000-0000-000000000003";
    private static final String ACCOUNT_4 = "acc00000-0000-0000-0000-000000000004";
    private static final String ACCOUNT_6 = "acc00000-0000-0000-0000-000000000006";
    private static final String CONTACT_3 = "con00000-0000-0000-0000-000000000003";
    private static final String CONTACT_4 = "con00000-0000-0000-0000-000000000004";
    private static final String NOTE_2 = "not00000-0000-0000-0000-000000000002";

    private static int update(String extra, String sql, String... parameters) throws SQLException {
        try (Connection connection = connect(extra); PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < parameters.length; i++) {
                statement.setString(i + 1, parameters[i]);
            }
            return statement.executeUpdate();
        }
    }

    private static List<String> values(String extra, String sql, String label) throws SQLException {
        try (Connection connection = connect(extra)) {
            return column(connection.createStatement().executeQuery(sql), label);
        }
    }

    private static String last(String start) {
        List<String> sent = requests(start);
        return sent.get(sent.size() - 1);
    }

    private static void assertRefused(String extra, String sql, String message) {
        try {
            update(extra, sql);
            fail("ran: " + sql);
        } catch (SQLException e) {
            assertEquals(message, e.getMessage());
        }
    }

    @Test
    public void insertPostsTheBuildersJsonAndTheRecordIsSeen() throws SQLException {
        try (Connection connection = connect("")) {
            assertEquals(1, connection.createStatement().executeUpdate(
                    "INSERT INTO Accounts (Name, Industry) VALUES ('Acme', 'Retail')"));
        }
        assertTrue(last("POST /rest/v11_26/Accounts\n").endsWith("\n{\"name\":\"Acme\",\"industry\":\"Retail\"}"));
        assertEquals(Arrays.asList("Retail"), values("", "SELECT Industry FROM Accounts WHERE Name = 'Acme'", "Industry"));

        assertEquals(1, update("LinkColumnsMode=Include", "INSERT INTO Accounts (Name, Is_Partner, Contacts) VALUES (?, ?, ?)",
                "Linked", "true", CONTACT_3 + "," + CONTACT_4));
        assertTrue(last("POST /rest/v11_26/Accounts\n").endsWith("\n{\"name\":\"Linked\",\"is_partner\":true,\"contacts\":"
                + "{\"add\":[{\"id\":\"" + CONTACT_3 + "\"},{\"id\":\"" + CONTACT_4 + "\"}],\"create\":[]}}"));
        String id = values("", "SELECT Id FROM Accounts WHERE Name = 'Linked'", "Id").get(0);
        assertEquals(Arrays.asList(id, id), values("", "SELECT Account_Id FROM Contacts WHERE Id IN ('" + CONTACT_3
                + "', '" + CONTACT_4 + "')", "Account_Id"));
    }

    @Test
    public void updatePutsTheRecordById() throws SQLException {
        assertEquals(1, update("", "UPDATE Accounts SET Industry = ? WHERE Id = ?", "Banking", ACCOUNT_3));
        assertEquals("PUT /rest/v11_26/Accounts/" + ACCOUNT_3 + "\n{\"industry\":\"Banking\"}", last("PUT "));
        assertEquals(Arrays.asList("Banking"), values("", "SELECT Industry FROM Accounts WHERE Id = '" + ACCOUNT_3 + "'", "Industry"));
    }

    @Test
    public void aKeyEqualityWithATermThatDoesNotMatchChangesNothing() throws SQLException {
        assertEquals(0, update("", "UPDATE Accounts SET Industry = 'Banking' WHERE Id = ? AND Name = 'No such account'", ACCOUNT_1));
        assertEquals(0, update("", "DELETE FROM Accounts WHERE Id = ? AND Name = 'No such account'", ACCOUNT_1));
        assertTrue(requests("PUT /rest/v11_26/Accounts/" + ACCOUNT_1).isEmpty());
        assertTrue(requests("DELETE /rest/v11_26/Accounts/" + ACCOUNT_1).isEmpty());
        assertEquals(Arrays.asList("Retail"), values("", "SELECT Industry FROM Accounts WHERE Id = '" + ACCOUNT_1 + "'", "Industry"));
    }

    @Test
    public void aWhereClauseWithoutTheKeyChangesEachRowItSelects() throws SQLException {
        assertEquals(2, update("", "UPDATE Tasks SET Priority = ? WHERE UPPER(Name) LIKE 'CALL%' OR Status = ?", "Low", "In Progress"));
        assertEquals(1, update("", "DELETE FROM Tasks WHERE Status = 'Completed'"));
        assertEquals(0, update("", "DELETE FROM Tasks WHERE Name = 'No such task'"));
        assertEquals(Arrays.asList("Call John", "Send proposal"), values("", "SELECT Name FROM Tasks WHERE Priority = 'Low' ORDER BY Name", "Name"));
        assertEquals(Arrays.asList("Call John", "Send proposal"), values("", "SELECT Name FROM Tasks ORDER BY Name", "Name"));
    }

    @Test
    public void updatesOfRelationsLinkColumnsAndUnknownColumnsAreRefused() {
        assertRefused("IncludeRelationships=true", "UPDATE REL_Accounts_Contacts SET Contacts_Id = 'x' WHERE Accounts_Id = 'y'",
                "A relationship mapping can not be updated! You should drop the existing relation and add a new one!");
        assertRefused("LinkColumnsMode=Include", "UPDATE Accounts SET Contacts = 'x' WHERE Id = '" + ACCOUNT_3 + "'",
                "Not supported operation for column 'Contacts'. This Column supports only SELECT and INSERT operations.");
        assertRefused("", "UPDATE Accounts SET Contacts = 'x' WHERE Id = '" + ACCOUNT_3 + "'",
                "Invalid column name 'Contacts' for table 'Accounts'.");
        assertRefused("", "INSERT INTO Accounts (Name, Bogus) VALUES ('x', 'y')", "Invalid column name 'Bogus' for table 'Accounts'.");
    }

    @Test
    public void deleteSendsDeleteByIdAndTheRecordIsGone() throws SQLException {
        assertEquals(1, update("", "DELETE FROM Accounts WHERE Id = ?", ACCOUNT_4));
        assertEquals("DELETE /rest/v11_26/Accounts/" + ACCOUNT_4, last("DELETE "));
        assertFalse(values("", "SELECT Id FROM Accounts", "Id").contains(ACCOUNT_4));
    }

    @Test
    public void insertIntoARelationTableLinksTheRecordsByTheValuesGiven() throws SQLException {
        assertEquals(1, update("IncludeRelationships=true", "INSERT INTO REL_Accounts_Contacts (Contacts_Id, Accounts_Id) VALUES (?, ?)",
                CONTACT_3, ACCOUNT_6));
        assertEquals("POST /rest/v11_26/Accounts/" + ACCOUNT_6 + "/link/contacts/" + CONTACT_3, last("POST /rest/v11_26/Accounts/"));
        assertEquals(Arrays.asList(ACCOUNT_6), values("", "SELECT Account_Id FROM Contacts WHERE Id = '" + CONTACT_3 + "'", "Account_Id"));
        assertRefused("IncludeRelationships=true", "INSERT INTO REL_Accounts_Contacts (Accounts_Id) VALUES ('" + ACCOUNT_6 + "')",
                "Key columns are required to perform this operation!");
    }

    @Test
    public void deleteFromARelationTableUnlinksThePairItsKeyColumnsName() throws SQLException {
        String extra = "IncludeRelationships=true";
        String contactsOfNote = "SELECT Contacts_Id FROM REL_Contacts_Notes WHERE Notes_Id = '" + NOTE_2 + "'";
        assertEquals(1, update(extra, "INSERT INTO REL_Contacts_Notes (Contacts_Id, Notes_Id) VALUES (?, ?)", CONTACT_4, NOTE_2));
        assertEquals(Arrays.asList(CONTACT_3, CONTACT_4), values(extra, contactsOfNote, "Contacts_Id"));
        assertEquals(1, update(extra, "DELETE FROM REL_Contacts_Notes WHERE Contacts_Id = ? AND Notes_Id = ?", CONTACT_4, NOTE_2));
        assertEquals("DELETE /rest/v11_26/Contacts/" + CONTACT_4 + "/link/notes/" + NOTE_2, last("DELETE "));
        assertEquals(Arrays.asList(CONTACT_3), values(extra, contactsOfNote, "Contacts_Id"));
        assertEquals(Arrays.asList((String) null), values(extra, "SELECT RelatedId FROM Contacts WHERE RelationType = 'notes' AND Id = '"
                + CONTACT_4 + "'", "RelatedId"));
        assertRefused(extra, "DELETE FROM REL_Contacts_Notes WHERE Contacts_Id = '" + CONTACT_3 + "'",
                "Key columns are required to perform this operation!");
        extra = "IncludeRelationships=true;UseDisplayNames=true";
        assertEquals(1, update(extra, "INSERT INTO REL_Contacts_Notes (People_Id, Notes_Id) VALUES (?, ?)", CONTACT_4, NOTE_2));
        assertEquals("POST /rest/v11_26/Contacts/" + CONTACT_4 + "/link/notes/" + NOTE_2, last("POST "));
        assertEquals(1, update(extra, "DELETE FROM REL_Contacts_Notes WHERE People_Id = ? AND Notes_Id = ?", CONTACT_4, NOTE_2));
        assertEquals("DELETE /rest/v11_26/Contacts/" + CONTACT_4 + "/link/notes/" + NOTE_2, last("DELETE "));
    }

    @Test
    public void serverErrorsReachTheCallerWithTheServersMessage() {
        assertRefused("", "UPDATE Accounts SET Industry = 'Retail' WHERE Id = 'nope'", "Could not find record: nope in module: Accounts");
        assertRefused("", "DELETE FROM Accounts WHERE Id = 'nope'", "Could not find record: nope in module: Accounts");
        assertRefused("IncludeRelationships=true", "INSERT INTO REL_Accounts_Contacts (Accounts_Id, Contacts_Id) VALUES ('"
                + ACCOUNT_6 + "', 'nope')", "Could not find record: nope in module: Contacts");
    }
}
