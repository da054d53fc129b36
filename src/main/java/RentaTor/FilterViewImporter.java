package RentaTor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class FilterViewImporter implements ViewImporter, RecordListener {
    private Command session = null;
    private HashMap<String, String> filterDefinitions = null;
    private int offset = 0;
    private boolean filtersApplied = false;
    private String currentUrl = null;

    public void importFilters(ConnectionProperties connection, Command runtime) throws ProviderException {
        this.session = runtime.getSession();

        int pageSize = Util.toInt(connection.getProperty("PageSize"), 1000);

        String modulesList = Util.valueOrDefault(connection.getProperty("ModulesFiltersList"),
                "Accounts, Leads, Opportunities, Sales Order, Quotes, Calendar, Reports, Emails, Calls, Meetings, Tasks,  Notes, NDA, Tracking Numbers, Cases");

        applyModuleFilter("FilterViews", modulesList);

        while (SugarCrmHelper.isFound(offset)) {
            RequestJob job = new RequestJob(connection, this);

            currentUrl = "/Filters?fields=id,name,description,deleted,filter_definition,filter_template,module_name";
            currentUrl = SugarCrmHelper.appendPaging(currentUrl, pageSize, offset);
            offset = -1;
            currentUrl = SugarCrmHelper.getRestUrlWith(connection, currentUrl);
            job.run(true);
        }
    }

    @Override
    public void onRecord(Command response) throws ProviderException {
        this.offset = Util.toInt(response.getRecord().get("offset"), -1);

        String moduleName = response.getRecord().get("moduleName");

        if (Util.isNullOrEmpty(response.getRecord().get("filterDefinition"))) {
            return;
        }

        if (!this.filtersApplied) {
            this.importFilter(moduleName);
        } else if (SugarCrmHelper.hasKey(moduleName, this.filterDefinitions)) {
            this.importFilter(moduleName);
        }
    }

    private void applyModuleFilter(String key, String value) {
        // "*" keeps all modules.
        if (!Util.sameText(value, "*")) {
            this.filtersApplied = true;
            this.filterDefinitions = SugarCrmHelper.splitToMap(value);
        }
    }

    private FieldFilterParser createParser() throws ProviderException {
        ArrayList tokens = new ArrayList();
        FieldFilterParser parser = new FieldFilterParser(this.session);

        parser.setStackEnabled(false);

        tokens.add("/json/records/");

        parser.start(tokens);

        Hashtable list = new Hashtable();

        list.put("/json/records/module_name", "moduleName");
        list.put("/json/records/name", "filterName");
        list.put("/json/records/id", "filterId");
        list.put("/json/records/filter_definition", "filterDefinition");
        list.put("/json/records/description", "description");
        list.put("/json/next_offset", "offset");

        parser.begin(list);
        parser.setTrackingEnabled(true);
        parser.setDepthLimit(1);
        parser.setHandler(this);

        return (parser);
    }

    private void importFilter(String moduleName) throws ProviderException {
        Hashtable properties = new Hashtable();

        properties.put("other:filterId", this.session.getRecord().get("filterId"));
        properties.put("other:moduleName", moduleName);
        properties.put("other:isFilterView", "true");

        String filterName = this.session.getRecord().get("filterName");
        String viewName = Util.format("Filter_{0}_{1}", new String[]{moduleName, filterName});

        ViewRegistry.registerView(this.session, viewName, Util.valueOrDefault(this.session.getRecord().get("description"), this.buildDescription(moduleName, filterName)), properties, moduleName);
    }

    private String buildDescription(String moduleName, String filterName) {
        return (Util.format("The view of the '{0}' module, filtered by the '{1}' filter.", new String[]{moduleName, filterName}));
    }

    @Override
    public void execute() throws Exception {
        RequestForm request = SugarCrmHelper.createJsonRequest(this.currentUrl, this.session);

        HttpRequest dispatcher = new HttpRequest(request, this.createParser());

        dispatcher.setErrorHandler(new PagedRequestErrorHandler());
        dispatcher.dispatch();
    }

    @Override
    public List<DataRow> getRows() throws Exception {
        return (null);
    }
}
