/*
 * Names the clauses of a SQL query, with NONE meaning no clause.
 */
package RentaTor;

public enum QueryClause2 {
	NONE,
	COLUMNS,
	TABLE,
	CRITERIA,
	GROUPBY,
	WITH,
	HAVING,
	ORDERBY,
	NESTED_QUERY,
	OFFSET,	
	LIMIT,
	VALUES	
}
