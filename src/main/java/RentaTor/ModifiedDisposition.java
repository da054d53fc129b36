/*
 * Holds one delivery outcome as a binary record whose descriptor picks the outcome. Before encode
 * runs, callers set the state with setState and set the reject or modified fields through their
 * setters, and encode turns them into descriptor codes and elements. The getters read the other
 * way: getState maps the current descriptor code back to a state, and the field getters read
 * decoded elements rather than the fields set here. Every field setter only works after
 * setInEventHandler(true), and reset turns that flag back off.
 */
package RentaTor;

/**
 * A delivery outcome. The state selects which outcome is encoded; the
 * rejected and modified outcomes carry extra fields.
 *
 */
class ModifiedDisposition extends BinaryRecord {

  /**
   * Reject fields are read only when state is 1, where encode wraps both into one RejectError at
   * element 0.
   */
  private String rejectErrorCondition = "";
  private String rejectErrorDescription = "";
  /**
   * Modified fields are read only when state is 3 and become elements 0, 1 and, if annotations are
   * non-empty, 2.
   */
  private boolean modifiedDeliveryFailed = false;
  private boolean modifiedUndeliverableHere = false;
  private String modifiedMessageAnnotations = "";
  /**
   * Selects the descriptor in encode; 0 to 3 are handled, and any other value leaves the inherited
   * descriptor and elements as they are.
   */
  private int state = 0;
  private boolean inEventHandler = false;

  /**
   * Reads the record's descriptor, not the state field, so it reflects what was last encoded or
   * decoded; for example descriptor 0x26 is 38 and maps to state 2, and an unknown code gives -1.
   */
  public int getState() {
    int outcome = (int)getDescriptorCode();
    switch(outcome)
    {
      case 35:
        return 4;
      case 36:
        return 0;
      case 37:
        return 1;
      case 38:
        return 2;
      case 39:
        return 3;
      default:
        return -1;
    }
  }

  @Override
  public byte[] encode() {
    switch(state)
    {
      case 0:
        setDescriptor(createULong(0x24L));
        setFormatCode(69);
        break;

      case 1:
        setDescriptor(createULong(0x25L));
        setFormatCode(192);
        setElement(new RejectError(rejectErrorCondition, rejectErrorDescription), 0);
        break;

      case 2:
        setDescriptor(createULong(0x26L));
        setFormatCode(69);
        break;

      case 3:
        setDescriptor(createULong(0x27L));
        setFormatCode(192);
        setElement(createBoolean(modifiedDeliveryFailed), 0);
        setElement(createBoolean(modifiedUndeliverableHere), 1);
        // Empty or null annotations add no element 2; invalid JSON throws 202 before super.encode,
        // so no bytes are produced.
        if(!TextUtil.isNullOrEmpty(modifiedMessageAnnotations))
        {
          BinaryRecord annotations = new BinaryRecord();
          annotations.parseJson(modifiedMessageAnnotations);
          if(annotations.isValid())
            setElement(annotations, 2);
          else
          throw new ConnectorException(202, "Invalid JSON supplied for modified message annotations.");
        }
        break;

      default:
        break;
    }
    // Serializes whatever descriptor, format code and elements the chosen case left on the base
    // record.
    return super.encode();
  }

  @Override
  public void reset() {
    // Clears the base record first, then the local fields; inEventHandler returns to false, so
    // setters fail again until the flag is set.
    super.reset();
    rejectErrorCondition = "";
    rejectErrorDescription = "";
    modifiedDeliveryFailed = false;
    modifiedUndeliverableHere = false;
    modifiedMessageAnnotations = "";
    state = 0;
    inEventHandler = false;
  }

  public void setRejectErrorCondition(String condition) {
    checkNotInEventHandler("RejectErrorCondition");
    rejectErrorCondition = condition;
  }

  public void setRejectErrorDescription(String description) {
    checkNotInEventHandler("RejectErrorDescription");
    rejectErrorDescription = description;
  }

  public void setModifiedDeliveryFailed(boolean failed) {
    checkNotInEventHandler("ModifiedDeliveryFailed");
    modifiedDeliveryFailed = failed;
  }

  public void setModifiedUndeliverableHere(boolean undeliverable) {
    checkNotInEventHandler("ModifiedUndeliverableHere");
    modifiedUndeliverableHere = undeliverable;
  }

  public void setModifiedMessageAnnotations(String annotations) {
    checkNotInEventHandler("ModifiedMessageAnnotations");
    modifiedMessageAnnotations = annotations;
  }

  /**
   * Unlike the field setters, the state can be changed outside the event handler.
   */
  public void setState(int newState) {
    state = newState;
  }

  /**
   * Returns "" unless the decoded descriptor is the reject outcome or element 0 does not convert
   * to a RejectError.
   */
  public String getRejectErrorCondition() {
    if(getState() != 1)
      return "";
    RejectError error = RejectError.from(getElement(0));
    if(error == null)
      return "";
    else
      return error.getCondition();
  }

  public String getRejectErrorDescription() {
    if(getState() != 1)
      return "";
    RejectError error = RejectError.from(getElement(0));
    if(error == null)
      return "";
    else
      return error.getDescription();
  }

  /**
   * With state 3 the boolean comes from decoded element 0; every other state gives false.
   */
  public boolean isModifiedDeliveryFailed() {
    if(getState() == 3)
      return getElement(0).getBoolean();
    else
      return false;
  }

  public boolean isModifiedUndeliverableHere() {
    if(getState() == 3)
      return getElement(1).getBoolean();
    else
      return false;
  }

  public String getModifiedMessageAnnotations(boolean convertToJson) {
    if(getState() == 3)
      return getElement(2).asString(convertToJson);
    else
      return "";
  }

  public void setInEventHandler(boolean inEvent) {
    inEventHandler = inEvent;
  }

  /**
   * Throws 606 whenever the flag is false, which is the default.
   */
  private void checkNotInEventHandler(String propertyName) {
    if(!inEventHandler)
      throw new ConnectorException(606, propertyName + " cannot be set outside of the MessageIn event handler.");
    else
      return;
  }
}
