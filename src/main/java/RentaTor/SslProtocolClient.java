/*
 * Adapts an SslProtocol to a listener-style API. The constructor creates the protocol with this
 * object as its event sink and applies fixed defaults while the protocol's inSetup flag is raised.
 * Send and property calls go straight to the protocol and rethrow its checked ConnectorException
 * as UncheckedConnectorException. Each protocol event comes back through the ProtocolEvents
 * methods and is forwarded to the listener when one is set.
 */
package RentaTor;

import javax.net.ssl.SSLSocket;

/**
 * Wraps a protocol instance and forwards its events to an optional
 * listener.
 *
 */
public class SslProtocolClient implements ProtocolEvents {

  /**
   * Created only in the constructor and used by every forwarding call.
   */
  private SslProtocol protocol;
  private ProtocolListener listener;

  public SslProtocolClient() {
    this(null);
  }

  public SslProtocolClient(ProtocolListener listener) {
    this (listener, null);
  }

  /**
   * A null ownerConnector makes this client the protocol's owner as well as its event sink.
   */
  public SslProtocolClient(ProtocolListener listener, Object ownerConnector) {
    protocol = null;
    this.listener = null;
    this.listener = listener;
    try {
      protocol = new SslProtocol(this, ownerConnector == null ? this : ownerConnector);
      // The defaults are applied only while inSetup is true; a ConnectorException from any of them
      // is swallowed, so the remaining defaults after it are skipped but construction still
      // finishes.
      protocol.inSetup = true;
      protocol.setConnected(false);
      protocol.setEndOfLine(new byte[0]);
      protocol.setKeepAlive(false);
      protocol.setLinger(true);
      protocol.setLocalPort(0);
      protocol.setLocalHost("");
      protocol.setRemotePort(0);
      protocol.setLimit(0);
      protocol.setProtocolVersion(3);
      protocol.setTimeout(60);
    }
    catch(ConnectorException e) {
    }
    protocol.inSetup = false;
  }

  /**
   * Wraps the text in an OutgoingMessage and converts the checked failure to an unchecked one.
   */
  public void sendMessage(String msg) {
    try {
      protocol.send(new OutgoingMessage(msg));
    }
    catch (ConnectorException e) {
      throw new UncheckedConnectorException(e);
    }
  }

  public void sendStatus(int classid, String code, String message, String messageid) {
    try {
      protocol.send(new OutgoingMessage(classid, code, message, messageid));
    }
    catch (ConnectorException e) {
      throw new UncheckedConnectorException(e);
    }
  }

  public void setLimit(int bytesPerSecond) {
    try {
      protocol.setLimit(bytesPerSecond);
    }
    catch (ConnectorException e) {
      throw new UncheckedConnectorException(e);
    }
  }

  /**
   * Returns the protocol's socket directly, with no exception wrapping.
   */
  public SSLSocket getSocket() { return protocol.getSocket(); }

  public String getProperty(String name) {
    try {
      return protocol.getProperty(name);
    }
    catch (ConnectorException e) {
      throw new UncheckedConnectorException(e);
    }
  }

  @Override
  public void onStatus(int code, String status) {
    if(listener != null)
      listener.onStatus(code, status);
  }

  @Override
  public void onMessage(String action, int dataSize, String message) {
    if(listener != null)
      listener.onMessage(action, dataSize, message);
  }

  @Override
  public void onData(byte[] data, boolean partialData) {
    if(listener != null)
      listener.onData(data, partialData);
  }

  @Override
  public void onWarning(int code, String warning) {
     if(listener != null)
       listener.onWarning(code, warning);
  }

  @Override
  public void onFailure(int code, String error) {
    if(listener != null)
      listener.onFailure(code, error);
  }

  @Override
  public void onClose() {
    if(listener != null)
      listener.onClose();
  }

  @Override
  public void onCredentials(byte clientCredentials[], String type, String serverName, String stitle, boolean resp[]) {
    if(listener != null)
      listener.onCredentials(clientCredentials, type, serverName, stitle, resp);
  }

  @Override
  public void onText(String content) {
    if(listener != null)
      listener.onText(content);
  }
}
