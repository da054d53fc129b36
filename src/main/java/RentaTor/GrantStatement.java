/*
 * Parses the TO principal list and the optional WITH key/value pairs of a GRANT statement, after
 * the base AccessStatement parse.
 */
package RentaTor;

final class GrantStatement extends AccessStatement {

	private ItemList<KeyValue> withList = new ItemList<KeyValue>();
	
	public GrantStatement() {}

	public GrantStatement(SqlTokenizer tr) throws Exception {
		
		super(tr);
		
		tr.expect("TO");

		PrincipalParser ngn = new PrincipalParser(tr);
		
		// Principals are comma-separated: for TO a, b it parses a, skips the comma, then parses b.
		while (true) {
			ngn.parse();
			this.principals.add(ngn.getResult());
			if (!tr.peek().is(","))
				break;
			tr.next();
		}
		
		if (!tr.peek().is("WITH")) return;
		tr.next();
					
		// Reads at least one pair, two tokens each (key then value), until the end token.
		do {
			KeyValue prop = new KeyValue();
			prop.key = tr.next().text;
			prop.value = tr.next().text;
			this.withList.add(prop);
		} while (!tr.peek().isEnd());
	}

	@Override
	public Object clone() {
		GrantStatement stm = new GrantStatement();
		// The clone shares these collections with the original rather than copying them.
		stm.principals = this.principals;
		stm.options = this.options;		
		stm.privileges = this.privileges;
		stm.objectName = this.objectName;		
		stm.withList = this.withList;
		return stm;
	}

}
