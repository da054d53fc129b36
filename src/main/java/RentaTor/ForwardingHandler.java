/*
 * Wraps a ProtocolClient and relays its callbacks to an optional ProtocolListener. The constructor
 * builds the client with this handler as the callback target and applies connection defaults. The
 * send and query methods turn a ConnectorException into an unchecked ProtocolRuntimeException.
 * Every on* callback passes its arguments unchanged to the matching handle* method of the
 * delegate.
 */
package RentaTor;

public class ForwardingHandler implements ProtocolCallback {

  private ProtocolClient client = null;
  /**
   * When null, every callback below is ignored.
   */
  private ProtocolListener delegate = null;

  public ForwardingHandler() {
    this(null);
  }

  public ForwardingHandler(ProtocolListener delegate) {
    this(delegate, null);
  }

  public ForwardingHandler(ProtocolListener delegate, Object callbackHandler) {
    this.delegate = delegate;
    try {
      // When no callbackHandler is given, this handler fills both constructor slots of the client.
      client = new ProtocolClient(this, (callbackHandler == null) ? this : callbackHandler);
      // The configuring flag stays raised while the defaults are set: not secure, mode 0, empty
      // host, port 0 and timeout 60.
      client.configuring = true;
      client.setSecure(false);
      client.setMode(0);
      client.setHost("");
      client.setPort(0);
      client.setTimeout(60);
    } catch (ConnectorException e) {
    }
    // The flag is cleared after the try, so it is lowered whether or not one of the setters threw.
    client.configuring = false;
  }

  /**
   * The raw command text goes out as a single ProtocolMessage.
   */
  public void sendCommand(String command) {
    try {
      client.send(new ProtocolMessage(command));
    } catch (ConnectorException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Builds one message from the record number, operation and table name, data and form key, in
   * that order.
   */
  public void sendEntry(int recordNumber, String operationAndTableName,
    String data, String formKey) {
    try {
      client.send(
        new ProtocolMessage(recordNumber, operationAndTableName, data, formKey));
    } catch (ConnectorException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Returns the client's attribute value directly; only a ConnectorException is converted.
   */
  public String queryAttribute(String name) {
    try {
      return client.getAttribute(name);
    } catch (ConnectorException e) {
      throw new ProtocolRuntimeException(e);
    }
  }

  /**
   * Each callback from here on checks for a delegate at call time, so one passed to the
   * constructor as null simply drops the events.
   */
  @Override
  public void onLine(int code, String message) {
    if (delegate != null) {
      delegate.handleLine(code, message);
    }
  }

  @Override
  public void onNamedValue(String typecode, int position, String text) {
    if (delegate != null) {
      delegate.handleNamedValue(typecode, position, text);
    }
  }

  @Override
  public void onSection(int code, String message) {
    if (delegate != null) {
      delegate.handleSection(code, message);
    }
  }

  @Override
  public void onComment(int code, String message) {
    if (delegate != null) {
      delegate.handleComment(code, message);
    }
  }

  @Override
  public void onPair(int code, String name, String description) {
    if (delegate != null) {
      delegate.handlePair(code, name, description);
    }
  }

  @Override
  public void onRecord(int recordNumber, int genericNum, int specificNum,
    int countValue) {
    if (delegate != null) {
      delegate.handleRecord(recordNumber, genericNum, specificNum, countValue);
    }
  }

  @Override
  public void onBinary(int code, String message, int lineCount,
    byte[] buffer, boolean isBytes, boolean isFallback) {
    if (delegate != null) {
      delegate.handleBinary(code, message, lineCount, buffer, isBytes, isFallback);
    }
  }

  @Override
  public void onBinaryStream(int recordNumber, String count, int length,
    byte[] buffer, boolean isBytes, boolean isFallback) {
    if (delegate != null) {
      delegate.handleBinaryStream(recordNumber, count, length, buffer, isBytes, isFallback);
    }
  }

  @Override
  public void onEnd() {
    if (delegate != null) {
      delegate.handleEnd();
    }
  }

  @Override
  public void onDataBlock(byte[] buffer, String message, String number,
    String length, boolean[] values) {
    if (delegate != null) {
      delegate.handleDataBlock(buffer, message, number, length, values);
    }
  }

  @Override
  public void onText(String message) {
    if (delegate != null) {
      delegate.handleText(message);
    }
  }

  @Override
  public void onRange(String message, int page, int index) {
    if (delegate != null) {
      delegate.handleRange(message, page, index);
    }
  }

  @Override
  public void onHeader(String text, int length) {
    if (delegate != null) {
      delegate.handleHeader(text, length);
    }
  }
}
