package RentaTor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class RelationshipLoader implements QueryTask, RecordListener {

	private RequestContext conn;
	private HashSet<Relationship> relationships = new HashSet<Relationship>();
	private HashMap<String, HashSet<String>> rhsKeys = new HashMap<String, HashSet<String>>();
	private String path;

	public HashMap<String, HashSet<String>> getRhsKeys() {
		return this.rhsKeys;
	}

	public HashSet<Relationship> getRelationships() {
		return this.relationships;
	}

	public void load(QueryRequest qeury, ContextFactory factory) throws SugarException {
		this.conn = factory.getContext();
		this.path = SugarCrmHelper.getRestUrlWith(qeury, "/metadata?type_filter=relationships");
		QueryExecutor session = new QueryExecutor(qeury, this);
		session.execute(true);
	}

	@Override
	public void onRecord(RequestContext response) throws SugarException {

		DataRecord record = response.getRecord();
		String type = record.getValue("relationship_type");
		
		//the rhs end of the LHS one to many relationships.
		if (PlatformUtil.textEquals(type, "one-to-many")) {
			HashSet<String> keys = new HashSet<String>();
			String rhsModule = record.getValue("rhs_module");
			String rhsKey = record.getValue("rhs_key");
			
			if (this.rhsKeys.containsKey(rhsModule)) {
				keys = this.rhsKeys.get(rhsModule);
			} 
			
			if (!PlatformUtil.textEquals(rhsKey, "parent_id") && !keys.contains(rhsKey)) {
				keys.add(rhsKey);
			}
			
			this.rhsKeys.put(rhsModule, keys);
		}
		
		if (this.isManyRelation(type)) {
			Relationship relationship = new Relationship(
					record.getValue("lhs_module"),
					record.getValue("join_key_lhs"),
					record.getValue("rhs_module"),
					record.getValue("join_key_rhs"),
					record.getValue("name"),
					record.getValue("lhs_table"),
					record.getValue("rhs_table"),
					record.getValue("from_studio"));
			this.relationships.add(relationship);
		}
	}

	private JsonRecordParser buildRequest() throws SugarException {
		JsonRecordParser builder = SugarCrmHelper.createSingleIdRequest(this.conn, "/json/relationships/*/", this);
		Hashtable<String, String> siblings = new Hashtable<String, String>();
		siblings.put("/json/relationships/*/", "relationshipName");
		builder.setKeyMappings(siblings);
		Hashtable<String, String> entry = new Hashtable<String, String>();
		entry.put("/json/relationships/*/", "relationshipData");
		builder.begin(entry);
		builder.setDepth(1);
		builder.setListener(this);
		return builder;
	}

	private boolean isManyRelation(String type) {
		return PlatformUtil.textEquals(type, "many-to-many") || PlatformUtil.textEquals(type, "one-to-many") || PlatformUtil.textEquals(type, "user-based");
	}

	@Override
	public void run() throws Exception {
		HttpRequestSpec lhs = SugarCrmHelper.createJsonRequest(this.path, this.conn);
		RequestRunner runner = new RequestRunner(lhs, this.buildRequest());
		runner.setErrorHandler(new PagedRequestErrorHandler());
		runner.run();
	}

	@Override
	public List<DataRecord> getResults() throws Exception {
		return null;
	}
}
