package cdata.jdbc.sugarcrm;

import org.junit.Test;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The special tables (DropDownValues, Audit, Relationships, ProspectListsMemberships, ACLActions, the saved-filter
 * views) and the options that change a query (IncludeDeleted, IncludeRelationships with RelationType).
 */
public class SpecialTablesTest extends StandInServer {
    private static final String ACME = "acc00000-0000-0000-0000-000000000001";

    /**
     * The rows, each as its values joined by "|".
     */
    private static List<String> rows(String extra, String sql) throws SQLException {
        try (Connection connection = connect(extra)) {
            ResultSet result = connection.createStatement().executeQuery(sql);
            ResultSetMetaData meta = result.getMetaData();
            List<String> rows = new ArrayList<String>();
            while (result.next()) {
                StringBuilder row = new StringBuilder();
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    row.append(i > 1 ? "|" : "").append(result.getString(i));
                }
                rows.add(row.toString());
            }
            return rows;
        }
    }

    private static String error(String sql) {
        try {
            rows("", sql);
            fail(sql);
            return null;
        } catch (SQLException e) {
            return e.getMessage();
        }
    }

    private static String last(String start) {
        List<String> sent = requests(start);
        return sent.isEmpty() ? "none" : sent.get(sent.size() - 1);
    }

    @Test
    public void dropDownValuesGiveOneRowPerItemOfTheEnumEndpoint() throws SQLException {
        assertEquals(Arrays.asList("Accounts|industry||", "Accounts|industry|Banking|Banking", "Accounts|industry|Retail|Retail",
                "Accounts|industry|Technology|Technology"), rows("",
                "SELECT * FROM DropDownValues WHERE Module = 'Accounts' AND Field = 'industry' ORDER BY ItemName"));
        assertEquals("GET /rest/v10/Accounts/enum/industry", last("GET /rest/v10/"));
        assertEquals(Arrays.asList("Accounts|industry|Retail|Retail"), rows("",
                "SELECT * FROM DropDownValues WHERE Module = 'Accounts' AND Field = 'industry' AND ItemName = 'Retail'"));
    }

    @Test
    public void auditReadsTheEntriesOfTheRecordAndSortsThemInTheDriver() throws SQLException {
        assertEquals(Arrays.asList("Accounts|employees|200|250", "Accounts|industry|Banking|Retail"), rows("", "SELECT Module, Field_Name, Before, After FROM Audit"
                + " WHERE module = 'Accounts' AND parent_id = '" + ACME + "' ORDER BY Date_Created DESC"));
        String sent = last("GET /rest/v11_26/Accounts/" + ACME + "/audit");
        assertFalse(sent, sent.contains("order_by"));
    }

    @Test
    public void relationshipsAreThoseOfTheMetadata() throws SQLException {
        List<String> found = rows("", "SELECT Name, LhsModule, RhsModule, RelationshipType, JoinTable FROM Relationships");
        assertEquals(5, found.size());
        assertTrue(found.toString(), found.contains("contacts_notes|Contacts|Notes|many-to-many|contacts_notes"));
        assertEquals("GET /rest/v11_26/metadata?type_filter=relationships", last("GET /rest/v11_26/metadata"));
    }

    @Test
    public void prospectListsMembershipsArePagedWithLimitAndOffset() throws SQLException {
        server.getRequests().clear();
        assertEquals(Arrays.asList("pro00000-0000-0000-0000-000000000001|Prospects|pat.lee@example.org",
                "pro00000-0000-0000-0000-000000000002|Prospects|sam.ray@example.org",
                "con00000-0000-0000-0000-000000000001|Contacts|john.smith@acme.example",
                "con00000-0000-0000-0000-000000000004|Contacts|alice.green@globex.example"),
                rows("PageSize=3", "SELECT RelatedId, RelatedType, EmailAddress FROM ProspectListsMemberships"));
        List<String> sent = requests("GET /rest/v11_26/prospect_lists_prospects");
        assertEquals("GET /rest/v11_26/prospect_lists_prospects?limit=3", sent.get(0));
        assertEquals("GET /rest/v11_26/prospect_lists_prospects?limit=3&offset=3", sent.get(1));
    }

    @Test
    public void aclActionsHaveTheColumnsOfTheBuilder() throws SQLException {
        try (Connection connection = connect("")) {
            ResultSet result = connection.createStatement().executeQuery("SELECT * FROM ACLActions WHERE Category = 'Contacts'");
            ResultSetMetaData meta = result.getMetaData();
            List<String> names = new ArrayList<String>();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                names.add(meta.getColumnName(i));
            }
            assertEquals(Arrays.asList("Id", "Name", "DateModified", "CreatedBy", "ModifiedUserId", "Category", "ACLType",
                    "ACLAccess", "ACL", "Deleted"), names);
            assertEquals(Arrays.asList("edit", "delete"), column(result, "Name"));
        }
    }

    @Test
    public void aFilterViewSendsTheSavedFilterIdWithTheQuerysOwnFilter() throws SQLException {
        assertEquals(Arrays.asList("Academy Books", "Action Sports"),
                rows("", "SELECT Name FROM [Filter_Accounts_Retail Accounts] WHERE Employees < 200 ORDER BY Name"));
        String sent = last("POST /rest/v11_26/Accounts/filter");
        assertTrue(sent, sent.contains("\"filter_id\" : \"flt00000-0000-0000-0000-000000000001\"")
                && sent.contains("{\"employees\":{\"$lt\":\"200\"}}"));
    }

    @Test
    public void deletedRecordsAreReadOnlyWithIncludeDeleted() throws SQLException {
        String sql = "SELECT Name FROM Accounts WHERE Name LIKE 'Ac D%'";
        assertEquals(Arrays.asList(), rows("", sql));
        assertFalse(last("POST /rest/v11_26/Accounts/filter").contains("deleted"));
        assertEquals(Arrays.asList("Ac Deleted Co"), rows("IncludeDeleted=true", sql));
        assertTrue(last("POST /rest/v11_26/Accounts/filter").contains("\"deleted\":true"));
    }

    @Test
    public void aRelationTypeGivesEachRecordWithItsRelatedIds() throws SQLException {
        assertEquals(Arrays.asList("con00000-0000-0000-0000-000000000001|not00000-0000-0000-0000-000000000001|notes",
                "con00000-0000-0000-0000-000000000002|not00000-0000-0000-0000-000000000001|notes",
                "con00000-0000-0000-0000-000000000003|not00000-0000-0000-0000-000000000002|notes",
                "con00000-0000-0000-0000-000000000004|null|notes"),
                rows("IncludeRelationships=true", "SELECT Id, RelatedId, RelationType FROM Contacts WHERE RelationType = 'notes'"));
        assertTrue(last("POST /rest/v11_26/Contacts/filter").contains("\"fields\":\"id,notes\""));
    }

    @Test
    public void aRelationTableGivesEachLeftRecordWithEachRecordItLinksTo() throws SQLException {
        assertEquals(Arrays.asList("Acorn Ltd|Brown", "Acme Corp|Doe", "Globex|Green", "Acme Corp|Smith"), rows("IncludeRelationships=true",
                "SELECT Accounts_Name, Contacts_Last_Name FROM REL_Accounts_Contacts ORDER BY Contacts_Last_Name"));
        assertEquals(Arrays.asList("con00000-0000-0000-0000-000000000001", "con00000-0000-0000-0000-000000000002"), rows("IncludeRelationships=true",
                "SELECT Contacts_Id FROM REL_Contacts_Notes WHERE Notes_Id = 'not00000-0000-0000-0000-000000000001'"));
    }

    @Test
    public void relatedIdsBeyondTheFirstPageAreFollowedThroughTheLink() throws SQLException {
        assertEquals(Arrays.asList(ACME + "|con00000-0000-0000-0000-000000000001", ACME + "|con00000-0000-0000-0000-000000000002"),
                rows("IncludeRelationships=true;PageSize=1", "SELECT Id, RelatedId FROM Accounts WHERE RelationType = 'contacts' AND Name = 'Acme Corp'"));
        assertEquals("GET /rest/v11_26/Accounts/" + ACME + "/link/contacts?fields=id&max_num=1&offset=1",
                last("GET /rest/v11_26/Accounts/" + ACME + "/link/contacts"));
    }

    @Test
    public void theSpecialTablesNeedTheirFilters() {
        assertEquals("Please specify a [module] in the WHERE condition for this query!", error("SELECT * FROM DropDownValues"));
        assertEquals("Please specify a [field] in the WHERE condition for this query!",
                error("SELECT * FROM DropDownValues WHERE Module = 'Accounts'"));
        String audit = "Module field is not specified or doesn't have one of the following values: "
                + "[Contacts, Accounts, KBDocuments, RevenueLineItems, Opportunities, Leads]";
        assertEquals(audit, error("SELECT * FROM Audit"));
        assertEquals(audit, error("SELECT * FROM Audit WHERE parent_id = '" + ACME + "'"));
    }

    @Test
    public void theEndpointTemplateTakesTheEqualCriteriaEncoded() {
        assertEquals("Could not find record: acc 1 in module: Accounts",
                error("SELECT * FROM Audit WHERE module = 'Accounts' AND parent_id = 'acc 1'"));
        assertFalse(requests("GET /rest/v11_26/Accounts/acc 1/audit?").isEmpty());
    }
}
