/*
 * Gathers fixed lookup data for handling SugarCRM responses: field-name and type lists, module
 * names, locale codes, filter operator names and JSON paths. Array constants are public and
 * shared. Module names sit in a private set that only isModule reads. The lookup methods build a
 * new map or set on each call, so every caller gets its own copy, and a missing key gives a
 * fallback rather than null.
 */
package RentaTor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Contains some useful constants to use while parsing a SugarCRM
 * response.
 *
 */
public class SugarConstants {
  /**
   * Fields present on every record, kept apart from module-specific ones.
   */
  public static final String standardFields[] = {"id", "date_entered", "date_modified", "modified_user_id", "modified_by_name", "created_by", "created_by_name"};
  /**
   * Keys with internal meaning, not record field names.
   */
  public static final String reservedKeys[] = {"_op", "repeatelementxpath", "module", "field", "iterator@key", "rows@next"};
  /**
   * Names of pseudo-modules that recordsPath maps to special JSON paths.
   */
  public static final String relationshipKeys[] = {"DropDownValues", "Relationships"};
  public static final String auditKeys[] = {"Audit", "Activities"};

  /**
   * All entries are lowercase, so isModule matches only after Util.normalize has been applied to
   * the input.
   */
  private static final HashSet<String> moduleNames = new HashSet<String>(Arrays.asList(new String[]{"accounts", "accountsbugs", "accountscases", "accountscontacts", "accountsdataprivacy",
           "accountsescalations", "accountsopportunities", "accountspurchases", "accountssummzgairel", "aclactions", "aclfields",
           "aclrolesets", "aclrolesetsaclroles", "aclroles", "aclrolesactions", "aclrolesusers", "activities", "activitiesusers",
           "addressbook", "addressbooklistitems", "addressbooklists", "archiveruns", "auditevents", "bugs", "businesscenters",
           "businesscentersholidays", "calendar", "calendaricalconfigs", "calls", "callscontacts", "callsleads", "callsusers",
           "campaignlog", "campaigntrkrs", "campaigntrackers", "campaigns", "cases", "casesbugs", "casespurchases", "casessummzgairel",
           "categories", "categorytree", "changetimers", "cj_forms", "cj_webhooks", "clouddrivepaths", "commentlog", "commentlogrel",
           "comments", "config", "consoleconfiguration", "contacts", "contactsbugs", "contactscases", "contactsdataprivacy",
           "contactsescalations", "contactspurchases", "contactsusers", "contracttypes", "contracts", "contractscontacts",
           "contractsopportunities", "contractsproducts", "contractsquotes", "currencies", "customfields", "customqueries",
           "dashboards", "dataarchiver", "dataprivacy", "datasets", "datasetattributes", "datasetlayouts", "documentmerges",
           "documentrevisions", "documenttemplates", "documents", "documentsaccounts", "documentsbugs", "documentscases",
           "documentscontacts", "documentsescalations", "documentsopportunities", "documentsproducts", "documentspurchasedlineitems",
           "documentspurchases", "documentsquotes", "documentsrevenuelineitems", "docusignenvelopes", "dri_subworkflow_templates",
           "dri_subworkflows", "dri_workflow_task_templates", "dri_workflow_templates", "dri_workflows", "eapm", "email_addr_bean_rel",
           "emailaddresses", "emailcache", "emailman", "emailmarketing", "emailmarketingprospectlists", "emailtemplates", "emails",
           "emailsbeans", "emails_email_addr_rel", "emailstext", "embeddedfiles", "erasedfields", "escalations", "expressions",
           "externalusers", "externalusersaccounts", "externalusersbugs", "externaluserscases", "externalusersopportunities",
           "externalusersquotes", "fieldsmetadata", "filters", "folders", "foldersrel", "folderssubscriptions",
           "forecastmanagerworksheets", "forecasttree", "forecastworksheets", "forecasts", "ftsqueue", "geocode", "geocodejob",
           "geocodequeue", "hintaccountsets", "hintaccountsetstargets", "hintenrichfieldconfigs",
           "hinteventsqueue", "hintnewsnotifications", "hintnotificationtargets", "holidays", "importmaps",
           "inboundemail", "inboundemailautoreply", "inboundemailcachets", "jobqueue", "kbarticles", "kbcontenttemplates",
           "kbcontents", "kbdocuments", "kbusefulness", "leads", "leadsdataprivacy", "linkeddocuments", "lockedfieldbeanrel", "manufacturers",
           "messages", "messagescontacts", "messagesleads", "messagesusers", "metadatacache", "meetings", "meetingscontacts",
           "meetingsleads", "meetingsusers", "metrics", "mobiledevices",
           "notes", "notificationqueuegai", "notifications", "oauthconsumer", "oauthnonce", "oauthtokens", "opportunities",
           "opportunitiescontacts", "opportunitiessummzgairel", "outboundemail", "pdfmanager",
           "pmse_bpm_activity_definition", "pmse_bpm_activity_step", "pmse_bpm_activity_user",
           "pmse_bpm_config", "pmse_bpm_dynamic_forms", "pmse_bpm_event_definition", "pmse_bpm_flow",
           "pmse_bpm_form_action", "pmse_bpm_getaway_definition", "pmse_bpm_group", "pmse_bpm_group_user", "pmse_bpm_notes",
           "pmse_bpm_process_definition", "pmse_bpm_related_dependency", "pmse_bpm_thread", "pmse_bpmn_activity",
           "pmse_bpmn_artifact", "pmse_bpmn_bound", "pmse_bpmn_data", "pmse_bpmn_diagram", "pmse_bpmn_documentation",
           "pmse_bpmn_event", "pmse_bpmn_extension", "pmse_bpmn_flow", "pmse_bpmn_gateway", "pmse_bpmn_lane",
           "pmse_bpmn_laneset", "pmse_bpmn_participant", "pmse_bpmn_process", "pmse_business_rules", "pmse_email_message",
           "pmse_emails_templates", "pmse_inbox", "pmse_project", "productbundlenote", "productbundlenotes",
           "productbundleproduct", "productbundlequote", "productbundles", "productcategories",
           "productdefinition", "productproduct", "producttemplates", "producttypes",
           "products", "project", "projectresources",
           "projecttask", "projectsaccounts", "projectsbugs", "projectscases", "projectscontacts",
           "projectsopportunities", "projectsproducts", "projectsquotes", "projectsrevenuelineitems", "prospectlistcampaigns",
           "prospectlists", "prospectlistsprospects", "prospects", "prospectsdataprivacy", "pubsub_moduleevent_pushsubs", "purchasedlineitems",
           "purchases", "pushnotifications", "quotas", "quotes", "quotesaccounts",
           "quotescontacts", "quotesopportunities", "recordlist", "releases", "reportcache", "reportmaker", "reportschedules",
           "reportspanels", "reportscheduleusers", "revenuelineitems", "roles", "rolesmodules", "rolesusers", "savedreports", "savedsearch",
           "schedulers", "schedulerstimes", "sessionactive", "sessionhistory", "sf_dialogs", "sf_dialogs_contacts", "sf_dialogs_leads",
           "sf_eventmanagement", "sf_eventmanagement_contacts", "sf_eventmanagement_leads", "sf_webactivity", "sf_webactivity_accounts",
           "sf_webactivity_contacts", "sf_webactivity_leads", "sf_webactivitydetail", "sf_webactivitydetail_sf_webactivity", "shiftexceptions",
           "shiftexceptionsusers", "shifts", "shiftsusers",
           "shippers", "styleguide", "subscriptions", "sugarlive", "sugarfavorites", "summarizationgai", "systemprocesslock",
           "tagbeanrel", "tags", "tasks", "taxrates", "teammemberships", "teamnotices",
           "teamsetevents", "teamsets", "teamsetsmodules", "teamsetsteams", "teamsetsusers1", "teamsetsusers2", "teams",
           "timeawareschedules", "timeperiods", "trackers", "trackerperfs", "trackerqueries", "trackersessions", "trackertrackerqueries",
           "upgradehistory", "userpreferences", "users", "usersholidays", "userslastimport", "userslaststates", "userspasswordlink", "usersignatures",
           "vcals", "versions", "visualpipeline", "weblogichooks", "workflow", "workflowactions", "workflowactionshells", "workflowalerts",
           "workflowalertshells", "workflowschedules", "workflowtriggershells",
           "home", "oauthkeys", "reports", "employees", "emailparticipants"
          }));

  /**
   * Extra street-line fields for shipping and billing addresses.
   */
  public static final String addressStreetFields[] = new String[] {"shipping_address_street_2", "shipping_address_street_3", "shipping_address_street_4", "billing_address_street_2", "billing_address_street_3", "billing_address_street_4"};
  /**
   * Field types listed as handled types; anything else falls outside this list.
   */
  public static final String fieldTypes[] = new String[] {"bool", "char", "date", "json", "datetime",
    "datetimecombo", "email", "enum", "id", "image", "link", "name", "phone", "team_list", "text", "url", "varchar", "tag"};
  public static final String participantFields[] = new String[] {"email", "team_name"};
  /**
   * Types whose values can hold more than one entry; json and tag are also in fieldTypes and
   * textualTypes.
   */
  public static final String multiValueTypes[] = new String[] {"collection", "multienum", "json", "tag"};
  public static final String descriptionFields[] = new String[] {"description"};
  /**
   * Types that can be used in text searches.
   */
  public static final String searchableTypes[] = new String[] {"assigned_user_name", "email", "encrypt", "string", "team_list", "varchar"};
  public static final String textualTypes[] = new String[] {"text", "html", "longtext", "json", "function", "file", "collection", "htmleditable_tinymce", "tag", "text"};

  /**
   * A new set is built per call, so callers may change it without affecting others.
   */
  public static HashSet<String> numericTypes() {
    // SugarCRM field types treated as numeric.
    HashSet<String> numericTypes = new HashSet<String>();
    numericTypes.add("integer");
    numericTypes.add("long");
    numericTypes.add("double");
    numericTypes.add("currency");
    numericTypes.add("decimal");
    return numericTypes;
  }

  /**
   * Keys are lowercase names, with a space between words in multi-word names, and lookup is exact,
   * so "English US" finds nothing; a miss passes null to Util.valueOrDefault with "" as the
   * default. Hashtable.get throws NullPointerException for a null name.
   */
  public static String localeFor(String name) {
    Hashtable<String, String> locales = new Hashtable<String, String>();
    locales.put("albanian", "sq_AL");
    locales.put("arabic", "ar_SA");
    locales.put("bulgarian", "bg_BG");
    locales.put("catalan", "ca_ES");
    locales.put("chinese", "zh_CN");
    locales.put("croatian", "hr_HR");
    locales.put("czech", "cs_CZ");
    locales.put("danish", "da_DK");
    locales.put("dutch", "nl_NL");
    locales.put("english uk", "en_UK");
    locales.put("english us", "en_us");
    locales.put("estonian", "et_EE");
    locales.put("finnish", "fi_FI");
    locales.put("french", "fr_FR");
    locales.put("german", "de_DE");
    locales.put("greek", "el_EL");
    locales.put("hebrew", "he_IL");
    locales.put("hungarian", "hu_HU");
    locales.put("italian", "it_it");
    locales.put("japanese", "ja_JP");
    locales.put("korean", "ko_KR");
    locales.put("latvian", "lv_LV");
    locales.put("lithuanian", "lt_LT");
    locales.put("norwegian", "nb_NO");
    locales.put("polish", "pl_PL");
    locales.put("portuguese", "pt_PT");
    locales.put("portuguese brazilian", "pt_BR");
    locales.put("romanian", "ro_RO");
    locales.put("russian", "ru_RU");
    locales.put("serbian", "sr_RS");
    locales.put("slovak", "sk_SK");
    locales.put("spanish", "es_ES");
    locales.put("spanish latin america", "es_LA");
    locales.put("swedish", "sv_SE");
    locales.put("thai", "th_TH");
    locales.put("traditional chinese", "zh_TW");
    locales.put("turkish", "tr_TR");
    locales.put("ukrainian", "uk_UA");
    return Util.valueOrDefault(locales.get(name), "");
  }

  /**
   * Maps a comparison operator to its SugarCRM filter token; IS and IS_NOT map to null tests, and
   * any other operator, or null, which HashMap accepts as a key, gives "".
   */
  public static String operatorName(ComparisonOperator op) {
    HashMap<ComparisonOperator, String> opNames = new HashMap<ComparisonOperator, String>();
    opNames.put(ComparisonOperator.EQUAL, "$equals");
    opNames.put(ComparisonOperator.NOT_EQUAL, "$not_equals");
    opNames.put(ComparisonOperator.BIGGER_EQUAL, "$gte");
    opNames.put(ComparisonOperator.SMALLER_EQUAL, "$lte");
    opNames.put(ComparisonOperator.SMALLER, "$lt");
    opNames.put(ComparisonOperator.BIGGER, "$gt");
    opNames.put(ComparisonOperator.IS, "$is_null");
    opNames.put(ComparisonOperator.IS_NOT, "$not_null");
    opNames.put(ComparisonOperator.IN, "$in");
    opNames.put(ComparisonOperator.NOT_IN, "$not_in");
    return Util.valueOrDefault(opNames.get(op), "");
  }

  /**
   * Maps response XPath-style paths to the output names they fill; a new table is returned on each
   * call.
   */
  public static Hashtable responseJsonPaths() {
    Hashtable<String, String> paths = new Hashtable<String, String>();
    paths.put("/json/next_offset", "offset");
    paths.put("/json/records/name", "name");
    paths.put("/json/records/id", "id");
    return paths;
  }

  public static String recordsPath(String module) {
    module = module.toUpperCase();
    // SugarCRM module names to json paths.
    HashMap<String, String> modulePaths = new HashMap<String, String>();
    modulePaths.put("DropDownValues".toUpperCase(), "/json/");
    modulePaths.put("Relationships".toUpperCase(), "/json/relationships/*");
    modulePaths.put("prospect_lists_prospects".toUpperCase(), "/json/results/*");
    return Util.valueOrDefault(modulePaths.get(module), "/json/records/");
  }

  /**
   * Null or empty input returns false before normalizing; otherwise the normalized name must be in
   * moduleNames, e.g. "accounts" returns true.
   */
  public static boolean isModule(String from) {
    if(Util.isNullOrEmpty(from)) {
      return false;
    }
    from = Util.normalize(from);
    if (moduleNames.contains(from)) {
      return true;
    }
    return false;
  }
}
