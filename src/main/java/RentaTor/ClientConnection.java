/*
 * Adapts a ProtocolEngine to the BaseConnection interface. The constructor creates the engine with
 * this object as its callback, and connect, disconnect, send and the timeout and security settings
 * are forwarded to it. Each engine callback is passed on to a listener only when the owner
 * implements ConnectionListener. handleOption answers or applies a fixed set of option names and
 * hands any other name to the engine.
 */
package RentaTor;

public class ClientConnection extends BaseConnection
        implements TransferCallback, ProtocolCallback {
    /**
     * Created in the constructor; every forwarding method uses it, so those methods assume
     * construction has finished.
     */
    ProtocolEngine engine = null;
    private boolean secureMode = false;
    private boolean verbose = false;
    private ConnectionListener listener = null;

    /**
     * The log object goes to both the base class and the engine; an owner that is not a
     * ConnectionListener leaves every callback unanswered.
     */
    public ClientConnection(Object owner,
            Object log) {
        super(new ConnectionSettings(), log);

        if (owner instanceof ConnectionListener) {
            listener = (ConnectionListener) owner;

        }
        engine = new ProtocolEngine(this, log);
        // A ConnectorException from these two settings is caught, so construction goes on with
        // whatever the engine kept.
        try {
            engine.setDebug(true);
            engine.setMode(2);
        }
        catch (ConnectorException e) {
        }

        // Assigned after the base constructor ran, so these header names replace any values it
        // set.
        fromHeader = "AS3-From";
        toHeader = "AS3-To";
        versionHeader = "AS3-Version";
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setHost(String host) {
        setRemoteHost(host);
    }

    @Override
    public void onCommandStatus(String cmd, int statusCode,
            String statusText) {
        // Every callback below follows this rule: with no listener the event is dropped.
        if (listener != null) {
            listener.onCommandStatus(cmd, statusCode, statusText);

        }
    }

    @Override
    public void onStatus(int statusCode, String statusText) {
        if (listener != null) {
            listener.onStatus(statusCode, statusText);

        }
    }

    /**
     * A query returns the value as a string, for example a timeout of 30 gives "30"; a set falls
     * through to return "".
     */
    @Override
    protected String handleOption(ConfigOption rt) throws ConnectorException {
        if (rt.matches("SignatureType")) {
            // SignatureType and EncryptionType can only be queried here; a set through this path
            // does nothing, and the public setters must be used instead.
            if (rt.isQuery()) {

                return getSignatureType();
            }
        }
        else if (rt.matches("EncryptionType")) {
            if (rt.isQuery()) {
                return getEncryptionType();
            }
        }
        else if (rt.matches("UseIPv6")) {
            if (rt.isQuery()) {
                return "" + engine.isUsingIPv6();
            }
            engine.setUseIPv6(rt.booleanValue());
        }
        else if (rt.matches("LogFilename")) {
            if (rt.isQuery()) {

                return getLogFilename();
            }
            setLogFilename(rt.stringValue());

        }
        else if (rt.matches("Timeout")) {

            if (rt.isQuery()) {

                return "" + engine.getTimeout();
            }
            engine.setTimeout(rt.intValue());
        }
        else if (rt.matches("MaskSensitiveData") ||
                rt.matches("MaskSensitive")) {
            if (rt.isQuery()) {
                return "" + engine.isMaskSensitive();
            }
            engine.setMaskSensitive(rt.booleanValue());
        }
        else if (rt.matches("LogOptions")) {
            // These four names go to the base class, but its result is discarded and "" is
            // returned.
            super.handleOption(rt);
        }
        else if (rt.matches("LogDebug")) {
            super.handleOption(rt);
        }
        else if (rt.matches("RequireEncrypt")) {
            super.handleOption(rt);
        }
        else if (rt.matches("RequireSign")) {
            super.handleOption(rt);
        }
        else {
            // Unknown names get the engine's own answer, including for queries.
            return engine.handleOption(rt);

        }
        return "";
    }

    @Override
    public void connect()
            throws ConnectorException {

        engine.connect();
    }

    @Override
    void disconnect()
            throws ConnectorException {

        engine.disconnect();
    }

    public void setSignatureType(String s) {
        engine.setSignatureType(s);
    }

    public void setEncryptionType(String s) {
        engine.setEncryptionType(s);
    }

    public void setProxyHost(String s) throws ConnectorException {
        engine.setProxyHost(s);
    }

    @Override
    public int getTimeout() {
        return engine.getTimeout();
    }

    @Override
    public void setTimeout(int i) {
        engine.setTimeout(i);
    }

    @Override
    public void onFileInfo(String f, String n, boolean d,
            long s, String lt) {
        if (listener != null) {
            listener.onFileInfo(f, n, d, s, lt);
        }

    }

    @Override
    public void onProgress(int count) {
        if (listener != null) {
            listener.onProgress(count);
        }
    }

    @Override
    public void onFileData(String f, byte[] buffer) {
        if (listener != null) {
            listener.onFileData(f, buffer);
        }
    }

    @Override
    public void onError(int statusCode, String statusText) {
        if (listener != null) {
            listener.onError(statusCode, statusText);
        }
    }

    @Override
    public void onOffset(int n) {
        if (listener != null) {
            listener.onOffset(n);
        }
    }

    @Override
    public void onData(int fileID, long offset,
            int count, byte[] buffer) {
        if (listener != null) {
            listener.onData(fileID, offset, count, buffer);
        }

    }

    @Override
    public void onLog(String line) {
        if (listener != null) {
            listener.onLog(line);
        }
    }

    @Override
    public void onBlock(byte[] buf, String f, String n,
            String lt, boolean[] p) {
        if (listener != null) {
            listener.onBlock(buf, f, n, lt, p);
        }
    }

    public void setDebugMode(boolean bDebug)
            throws ConnectorException {
        // Null-checked so the call is harmless if it runs before the engine exists.
        if (engine != null) {
            engine.setDebug(bDebug);
        }
    }

    @Override
    public void send(EngineCommand cmd)
            throws ConnectorException {
        engine.send(cmd);
    }

    public void setRetries(int retries) throws ConnectorException {
        engine.setRetries(retries);
    }
}
