/*
 * Copies these settings by creating a new instance and passing each property through its setter,
 * so a property added to BaseSettings is lost in clones unless it is copied here too.
 */
package RentaTor;

public class ConfigSettings extends BaseSettings {

	@Override
	public Object clone() throws CloneNotSupportedException {
		ConfigSettings result = new ConfigSettings();
		result.setFormat(this.getFormat());
		result.setEncoding(this.getEncoding());
		result.setTimeZone(this.getTimeZone());
		result.setDelimiter(this.getDelimiter());
		result.setQuoteChar(this.getQuoteChar());		
		result.setMaxDepth(this.getMaxDepth());		
		result.setRowLimit(this.getRowLimit());
		result.setStrict(this.isStrict());
		// The column collection goes through CollectionUtil.copy; every other value is passed on
		// as its getter returns it.
		result.setColumns(CollectionUtil.copy(this.getColumns()));
		result.setRootPath(this.getRootPath());		
		result.setTolerant(this.isTolerant());
		result.setFlatten(this.isFlatten());		
		result.setReloadEveryRecord(this.isReloadEveryRecord());
		result.setPartialRestart(isPartialRestart());
		result.setAllowDrift(isAllowDrift());
		result.setNullValue(this.getNullValue());
		result.setSchemaPath(this.getSchemaPath());
		return result;
	}
}
