package RentaTor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class FieldFilterParser extends BaseParser {
	/**
	 * When set, text is processed even if the importer does not accept values.
	 */
	private boolean logFlag = false;
	
	/**
	 * When set, visited fields are not removed from the remaining fields.
	 */
	private boolean skipFlag = false;
	
	/**
	 * Flag that indicates if attribute paths are checked when text is processed.
	 */
	private boolean useAttributes = false;
	
	/**
	 * When cleared (and strict matching is on), unmatched names are skipped in handleName.
	 */
	private boolean autoStack = true;
	
	/**
	 * Flag that indicates if the paths of the alias map are tracked.
	 */
	private boolean nestedMode = false;
	
	/**
	 * Flag that indicates if a field path may be aliased.
	 */
	private boolean pendingAlias = false;
	
	/**
	 * Fields not yet visited; entries are removed when visited.
	 */
	private Hashtable remainingFields = null;
	
	/**
	 * Stack of names to map a field path. 
	 */
	private FieldStack fieldStack = new FieldStack();
	
	/**
	 * Name of the current element, kept until the element ends.
	 */
	private String pendingName = null;
	
	/**
	 * When cleared, field tracking is dropped on start.
	 */
	private boolean recording = true;
	
	/**
	 * Internal flag used to quickly decide whether to process element names.
	 */
	private boolean trackingFields = false;
	
	/**
	 * Flags that indicate if secondary key and tertiary key are checked.
	 */
	private boolean hasSecondary = false;
	private boolean hasTertiary = false;
	
	/**
	 * Mapping between related field names and aliases used in queries. 
	 */
	private Hashtable aliasMap = null;
	
	/**
	 * When set, handleName does not pass the current name to the base parser.
	 */
	private boolean skipCurrent = false;
	
	/**
	 * Set while an element name is pushed in endElement.
	 */
	boolean nameRead = false;
	
	
	/**
	 * Returns a new (initialized) FieldFilterParser instance.
	 * 
	 * @param command The command.
	 * @throws ProviderException If the base parser fails to be initialized.
	 */
	public FieldFilterParser(Command command) throws ProviderException {
		super(command);
	}
	
	/**
	 * Initializes filter mode and recording state.
	 * 
	 * @throws ProviderException If filter mode fails to be retrieved.
	 */
	@Override
	public void start(ArrayList<String> fields) throws ProviderException {
		super.start(fields);
		
		if (!recording) {
			// Disable field tracking.
			trackingFields = false;
			
			// Dereference collection.
			if (remainingFields != null) {
				// Clear elements before dereferencing.
				remainingFields.clear();
				remainingFields = null;
			}
		}
	}
	
	/**
	 * Sets the stack state.
	 * 
	 * @param active If true the field stack is used, otherwise not.
	 */
	public void setStackEnabled(boolean active) {
		fieldStack.setEnabled(active);
	}
	
	/**
	 * Sets the status of the internal log flag.
	 * 
	 * @param state The new state of the internal log flag.
	 */
	public void setLogFlag(boolean state) {
		logFlag = state;
	}
	
	/**
	 * Sets the status of the internal skip flag.
	 * 
	 * @param state The new state of the internal skip flag.
	 */
	public void setSkipFlag(boolean state) {
		skipFlag = state;
	}
	
	/**
	 * Initializes the parser internal state.
	 */
	@Override
	public void begin(Hashtable map) throws ProviderException {
		super.begin(map);
		
		// Copy references to fields into another collection,
		// removing entries as fields are visited.
		if (fieldsSelected) {
			// Initialize collection using the current fields count as size.
			remainingFields = new Hashtable(fields.size());
			
			Enumeration fieldPaths = fields.keys();
			while (fieldPaths.hasMoreElements()) {
				remainingFields.put((String) fieldPaths.nextElement(), "");
			}
			
			// Enable field tracking.
			trackingFields = true;
		}
		else {
			// Disable field tracking.
			trackingFields = false;
		}
	}
	
	/**
	 * Records elements names.
	 * 
	 * @param elementName Name of the element.
	 */
	@Override
	public void setName(String elementName) {
		if (error != null) {
			return;
		}
		
		super.setName(elementName);
		
		try {
			// If field stack is not empty, keep the element name.
			if (!fieldStack.isEmpty()) {
				// Keep current element name in temporary element buffer.
				pendingName = elementName;
			}
		}
		catch (Exception e) {
			error = e;
		}
	}
	
	/**
	 * Processes text chunks, to detect in each case the field to select.
	 * 
	 * @param value Text chunk value.
	 */
	@Override
	public void processText(String value) {
		if (error != null) {
			return;
		}
		
		super.processText(value);
		
		// Normalize current element name.
		normalize(value);
		
		value = elementPath.toString();
		
		if (!aliasLocked && aliasPaths.size() > 0 &&
			(recordMode || collectionMode) && PathUtil.containsPath(aliasPaths, value)) {            
			fieldStack.push(value);
			
			// Enable element tracking.
			trackingFields = true;
			
			// The alias is read when this element ends.
			pendingAlias = true;
		}
		else {
			if (!importer.acceptsValues() && !logFlag) {
				return;
			}
			
			if (recordMode && elementPath.length() == 
				importer.getRootPath().length() &&
				!isComplexLevel(levels, levels.size() - 1)) {
				return;
			}
		}
		
		boolean isAttribute = (useAttributes && elementPath.isAttributeOf(importer.getRootPath()));
		
		if (recordMode || collectionMode) {
			try {
				String aliasKey = elementPath.toString();
				
				if (nestedMode) {
					trackAlias(aliasKey, isAttribute);
					
					if (hasSecondary) {
						// Secondary key is never checked as an attribute.
						trackAlias(secondaryKey.toString(), false);
						
						if (hasTertiary) {
							// Check the tertiary key.
							tertiaryKey.append(levels.getName(levels.size() - 1));
							
							trackAlias(tertiaryKey.toString(), false);
							tertiaryKey.reset();
						}
					}
					
					pushParentName();
				}
				
				if (trackingFields) {
					trackField(aliasKey, isAttribute);
					
					pushParentName();
				}
			}
			catch (Exception e) {
				error = e;
			}
		}
	}
	
	/**
	 * Unrecords an element, recording related fields.
	 * 
	 * @param elementName Name of the closing element.
	 */
	@Override
	public void endElement(String elementName) {
		if (error != null) {
			return;
		}
		
		// Normalize current element name to make it stored in the buffer.
		String currentElementName = normalize(elementName);
		
		try {
			if (!fieldStack.isEmpty()) {
				if (currentElementName.equals("]")) {
					fieldStack.closeArray();
					if (fieldStack.isComplete()) {
						if (pendingAlias && 
						    PathUtil.containsPath(aliasPaths, fieldStack.getPath())) {
							// The stack contains the alias value.
							aliasValue = fieldStack.getValue();
							
							// Disable alias status.
							pendingAlias = false;
						}
						else if (nestedMode && aliasMap.containsKey(fieldStack.getPath())) {
							// Standard element alias.
							importer.setField(fieldStack.getPath(), (String) aliasMap.get(fieldStack.getPath()), 
								fieldStack.getValue());
						}
						else {
							importer.setField(fieldStack.getPath(), fields.get(fieldStack.getPath()),
								fieldStack.getValue());
						}
						
						// Remove complex field path.
						fieldStack.pop();
						
						// Disable complex type continuation mode.
						continuation = false;
					}
				}
				else if (currentElementName.equals("}")) {
					fieldStack.closeObject();
					if (fieldStack.isComplete()) {
						if (pendingAlias && 
						    PathUtil.containsPath(aliasPaths, fieldStack.getPath())) {
							// The stack contains the alias value.
							aliasValue = fieldStack.getValue();
							
							// Disable alias status.
							pendingAlias = false;
						}
						else if (nestedMode && aliasMap.containsKey(fieldStack.getPath())) {
							// Standard element alias.
							importer.setField(fieldStack.getPath(), (String) aliasMap.get(fieldStack.getPath()), 
								fieldStack.getValue());
						}
						else {
							importer.setField(fieldStack.getPath(), fields.get(fieldStack.getPath()),
								fieldStack.getValue());
						}
						
						// Remove computed field path.
						fieldStack.pop();
					}
				}
				else {
					if (strictMatching && !autoStack) {
						markAttributeState();
					}
					
					if ((Util.isReservedName(currentElementName) ||
					        (levels.getKind() != 0 && levels.getKind() != 1)) &&
					        !fieldStack.isComplete()) {                   
						fieldStack.pushElement(currentElementName, pendingName);
						
						// Remember the name has been pushed.
						nameRead = true;
					}
				}
			}
			
			super.endElement(elementName);
		}
		catch (Exception e) {
			error = e;
		}
		finally {
			// Unrecord temporary content.
			pendingName = null;
			
			nameRead = false;
			
			skipCurrent = false;
		}
	}
	
	/**
	 * Marks the current name to be skipped unless it is a selected field.
	 */
	private void markAttributeState() {
		String currentPath = elementPath.toString();
		skipCurrent = !(fieldsSelected && fields.containsKey(currentPath));
	}
	
	/**
	 * Handles a name, checking key fields and the remaining fields.
	 * 
	 * @param localName Local name of the XML node.
	 * @throws ProviderException If node fails to be processed.
	 */
	@Override
	protected void handleName(String localName) throws ProviderException {
		if (nameRead && Util.isReservedName(localName)) {
			if (!trackingFields || !keyAttributes) {
				if (aliasMap == null || !aliasMap.containsKey(secondaryKey.toString())) {
					super.handleName(localName);
				}
				return;
			}
			
			// Check the secondary key content.
			int levelCount = levels.size();
			secondaryKey.append(levels.getName(levelCount - 1));
			
			String secondaryKeyValue = secondaryKey.toString();
			secondaryKey.reset();
			
			if (fields.containsKey(secondaryKeyValue)) {
				importer.setField(secondaryKeyValue, fields.get(secondaryKeyValue), currentValue);
			}
			
			// Check the tertiary key content.
			tertiaryKey.append(levels.getName(levelCount - 1));
			
			String tertiaryKeyValue = tertiaryKey.toString();
			tertiaryKey.reset();
			
			if (fields.containsKey(tertiaryKeyValue)) {
				importer.setField(tertiaryKeyValue, fields.get(tertiaryKeyValue), currentValue);
			}
			
			return;
		}
		
		if (trackingFields && !skipFlag) {
			// We remove visited paths from the remaining fields.
			if (trackingFields) {
				if (remainingFields != null && remainingFields.size() > 0) {
					String aliasKey = elementPath.toString();
					if (remainingFields.containsKey(aliasKey)) {
						remainingFields.remove(aliasKey);
					}
					
					if (multiKey) {
						String secondaryKeyPath = secondaryKey.toString();
						if (remainingFields.containsKey(secondaryKeyPath)) {
							remainingFields.remove(secondaryKeyPath);
						}
						
						String tertiaryKeyPath = tertiaryKey.toString();
						if (remainingFields.containsKey(tertiaryKeyPath)) {
							remainingFields.remove(tertiaryKeyPath);
						}
					}
					
					// When all fields of interest have been visited,
					// field tracking stops.
					if (remainingFields.size() == 0) {
						remainingFields = null;
						
						// Disable element tracking.
						trackingFields = false;
					}
				}
			}
		}
		
		if (!skipCurrent) {
			super.handleName(localName);
		}
	}
	
	/**
	 * Pushes a field path on the stack if it is a selected field.
	 * 
	 * @param checkedElement Checked path.
	 * @param isAttribute Whether the value corresponds to an attribute.
	 * @throws ProviderException If the path fails to be checked.
	 */
	private void trackField(String checkedElement, 
	                        boolean isAttribute) throws ProviderException {
		// Search exact match only.
		if (fields.containsKey(checkedElement)) {
			if ((fieldStack.isEmpty() || !fieldStack.getPath().startsWith(checkedElement)) ||
			        isAttribute) {
				if (isAttribute && !fieldStack.isEmpty() &&
				        elementPath.isAttributeOf(fieldStack.getPath())) {
					fieldStack.pop();
				}
				
				fieldStack.push(checkedElement);
				
				remainingFields = null;
			}
		}
		else if ((isAttribute ||
		         fieldStack.isEmpty()) &&
				(collectionMode || isComplexLevel(levels, levels.size() - 1))) {
			String attributeName = checkedElement + "/" + valueNodeName;
			if (fields.containsKey(attributeName)) {
				if (isAttribute && !fieldStack.isEmpty() &&
				    PathUtil.matches(attributeName, fieldStack.getPath())) {
					fieldStack.pop();
				}
				
				fieldStack.push(attributeName);
				
				remainingFields = null;
			}
		}
		
		if (multiKey) {
			String secondaryKeyPath = secondaryKey.toString();
			if (fields.containsKey(secondaryKeyPath) &&
				// Select field only the first time.
				(fieldStack.isEmpty() || !PathUtil.matches(fieldStack.getPath(), secondaryKeyPath))) {
				fieldStack.push(secondaryKeyPath);
				
				remainingFields = null;
			}
			
			String tertiaryKeyPath = tertiaryKey.toString();
			if (fields.containsKey(tertiaryKeyPath) &&
				// Select field only the first time.
				(fieldStack.isEmpty() || !PathUtil.matches(fieldStack.getPath(), tertiaryKeyPath))) {
				fieldStack.push(tertiaryKeyPath);
				
				remainingFields = null;
			}
		}
	}
	
	/**
	 * Pushes the parent name on the stack when the stack is not empty.
	 * 
	 * @throws ProviderException If the parent name fails to be retrieved.
	 */
	private void pushParentName() throws ProviderException {
		if (fieldStack.isEmpty()) {
			return;
		}
		
		if (recordMode) {
			fieldStack.appendParent(aliasAncestor(levels.size() - 2, null));
		}
		else if (collectionMode) {
			fieldStack.prependParent(aliasAncestor(levels.size() - 2, null));
		}
	}
	
	/**
	 * Pushes a path on the stack if it is in the alias map.
	 * 
	 * @param checkedFieldName Checked path.
	 * @param isAttribute Whether the value corresponds to an attribute.
	 * @throws ProviderException If the path fails to be checked.
	 */
	private void trackAlias(String checkedFieldName, 
	                        boolean isAttribute) throws ProviderException {
		if (aliasMap.containsKey(checkedFieldName)) {
			// Select field only the first time.
			if (fieldStack.isEmpty() || !PathUtil.matches(fieldStack.getPath(), checkedFieldName)) {
				if (isAttribute && !fieldStack.isEmpty() &&
				    elementPath.isAttributeOf(fieldStack.getPath())) {
					fieldStack.pop();
				}
				
				fieldStack.push(checkedFieldName);
			}
		}
	}
}
