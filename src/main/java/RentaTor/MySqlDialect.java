/*
 * Supplies MySQL-specific SQL behavior: the JDBC driver name, backtick identifier quoting,
 * catalogs without schemas, batch support, and an upsert built from INSERT ... SELECT ... ON
 * DUPLICATE KEY UPDATE.
 */
package RentaTor;

import java.util.List;

class MySqlDialect extends SqlDialect {
	/**
	 * One shared mapper, returned by every instance.
	 */
	public static final TypeMapper typeMapper = new MySqlTypeMapper();

	@Override
	public String getDriverClassName() {
		return "com.mysql.jdbc.Driver";
	}

	@Override
	public TypeMapper getTypeMapper() {
		return typeMapper;
	}

	@Override
	public String getQuoteFormat() {
		return "`%s`";
	}

	@Override
	public SqlDialect newInstance() {
		return new MySqlDialect();
	}

	@Override
	public boolean supportsBatch() {
		return true;
	}

	@Override
	public boolean supportsSchemas() {
		return false;
	}

	@Override
	public boolean supportsCatalogs() {
		return true;
	}

	@Override
	public String buildUpsert(String table, String sourceTable, List<String> columns, int[] types) throws Exception {
		StringBuilder builder = new StringBuilder();

		for(int index = 0; index < columns.size(); ++index) {
			String column = (String)columns.get(index);
			if (builder.length() > 0) {
				builder.append(",");
			}

			builder.append(this.quoteColumn(column)).append("=").append("B.").append(this.quoteColumn(column));
		}

		// Copy all rows from the source table, updating existing rows on duplicate keys
		return "INSERT INTO " + table + " SELECT * FROM " + sourceTable + " AS B ON DUPLICATE KEY UPDATE " + builder.toString();
	}

	@Override
	public String getMinimumVersion() throws Exception {
		return "4.1.0";
	}

	@Override
	public String quoteIdentifier(String name) {
		// Embedded backticks are doubled before wrapping, so a name such as a`b becomes `a``b`; an
		// empty name is wrapped unchanged.
		if (!Util.isEmpty(name) && name.indexOf(96) != -1) {
			name = Util.replaceAll(name, "`", "``");
		}

		return String.format(this.getQuoteFormat(), name);
	}
}
