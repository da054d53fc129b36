/*
 * Loads relationship metadata from a SugarCRM REST endpoint and indexes it. load stores the
 * command context and the metadata URL, then hands this object as the task to a QueryExecutor. run
 * issues the JSON request using the parser from buildRequest, whose listener is this object, so
 * relationship records reach onRecord. onRecord fills two collections that callers read through
 * the getters. One holds relationships of many-side types; the other maps each right-hand module
 * to the right-hand keys of its one-to-many links.
 */
package RentaTor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

public class RelationshipLoader implements QueryTask, RecordListener {

	private Command conn;
	private HashSet<Relationship> relationships = new HashSet<Relationship>();
	/**
	 * Maps a right-hand module name to its one-to-many right-hand keys, with parent_id excluded.
	 */
	private HashMap<String, HashSet<String>> rhsKeys = new HashMap<String, HashSet<String>>();
	private String path;

	public HashMap<String, HashSet<String>> getRhsKeys() {
		return this.rhsKeys;
	}

	public HashSet<Relationship> getRelationships() {
		return this.relationships;
	}

	public void load(ConnectionProperties connection, Command factory) throws ProviderException {
		this.conn = factory.getContext();
		this.path = SugarCrmHelper.getRestUrlWith(connection, "/metadata?type_filter=relationships");
		QueryExecutor session = new QueryExecutor(connection, this);
		session.execute(true);
	}

	@Override
	public void onRecord(Command response) throws ProviderException {

		RowData record = response.getRecord();
		String type = record.getValue("relationship_type");
		
		//the rhs end of the LHS one to many relationships.
		if (Util.textEquals(type, "one-to-many")) {
			// The new set is swapped for the module's existing set when there is one, so keys
			// accumulate across records.
			HashSet<String> keys = new HashSet<String>();
			String rhsModule = record.getValue("rhs_module");
			String rhsKey = record.getValue("rhs_key");
			
			if (this.rhsKeys.containsKey(rhsModule)) {
				keys = this.rhsKeys.get(rhsModule);
			} 
			
			// For example, two records for module Contacts with keys account_id and parent_id
			// leave {account_id}.
			if (!Util.textEquals(rhsKey, "parent_id") && !keys.contains(rhsKey)) {
				keys.add(rhsKey);
			}
			
			this.rhsKeys.put(rhsModule, keys);
		}
		
		// One-to-many records end up in both collections.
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
			relationship.relationType = type;
			this.relationships.add(relationship);
		}
	}

	private FieldFilterParser buildRequest() throws ProviderException {
		FieldFilterParser builder = SugarCrmHelper.createSingleIdRequest(this.conn, "/json/relationships/*/", this);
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
		return Util.textEquals(type, "many-to-many") || Util.textEquals(type, "one-to-many") || Util.textEquals(type, "user-based");
	}

	@Override
	public void run() throws Exception {
		RequestForm request = SugarCrmHelper.createJsonRequest(this.path, this.conn);
		HttpRequest runner = new HttpRequest(request, this.buildRequest());
		runner.setErrorHandler(new PagedRequestErrorHandler());
		runner.run();
	}

	@Override
	public List<RowData> getResults() throws Exception {
		return null;
	}
}
