package RentaTor;

/**
 * <tt>DelegatingSession</tt> delegates events from an instance of
 * <tt>SessionConnection</tt> to a <tt>SessionListener</tt>.
 */
public class DelegatingSession implements SessionCallback {

    //-----------------------------------------------------------
    // Members
    //-----------------------------------------------------------

    /**
     * Value field:
     * The internal connection implementation.
     */
    private SessionConnection connection = null;

    /**
     * Value field:
     * The listening session object which will be notified of session events.
     */
    private SessionListener listener = null;

    //-----------------------------------------------------------
    // Construction
    //-----------------------------------------------------------
    /**
     * This constructor creates a session with no delegate, effectively consuming
     * all session events processed by the session.
     */
    public DelegatingSession() { this(null); }

    /**
     * This constructor creates a session that forwards its events to the given listener.
     */
    public DelegatingSession(SessionListener listener) { this(listener, null); }

    /**
     * This constructor creates a session with a reference to its owner
     * and a listener that will receive session events from the session.
     */
    public DelegatingSession(
            SessionListener listener,
            Object owner) {

        this.listener = listener;
        try {
            this.connection = new SessionConnection(this, owner == null ? this : owner);

            // flag raised while the default settings are applied
            this.connection.setupMode = true;
            // set the default settings
            this.connection.setSecure(false);
            this.connection.setHost("");
            this.connection.setUserName("");
            this.connection.setPort(0);
            this.connection.setLocalPort(0);
            this.connection.setPassword("");
            this.connection.setDomain("");
            this.connection.setProtocolVersion(3);
            this.connection.setRetryCount(0);
            this.connection.setTimeout(60);
            this.connection.setTimestamp(0L);
            this.connection.setCharset("");
        }
        catch (ConnectorException ignored) {
        }
        this.connection.setupMode = false;
    }

    //-----------------------------------------------------------
    // Low Level Interface
    //-----------------------------------------------------------
    /**
     * Send a raw string on the underlying communication interface.
     */
    public void sendRaw(final String line)
    {
        try {
            connection.send(new Frame(line));
        }

        // Escalate
        catch (ConnectorException ce) {
            throw new SessionException(ce);
        }
    }

    /**
     * Send a message-type frame on the underlying communication interface.
     */
    public void sendFrame(int code, String header, String line1, String line2)
    {
        try {
            connection.send(new Frame(code, header, line1, line2));
        }

        // Escalate
        catch (ConnectorException ce) {
            throw new SessionException(ce);
        }
    }


    public String fetchString(String key) {

        try {
            return connection.getString(key);
        }

        // Escalate
        catch (ConnectorException ce) {
            throw new SessionException(ce);
        }
    }

    //-----------------------------------------------------------
    // SessionCallback Interface
    //-----------------------------------------------------------
    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onStatus(int command, String status) {
        if(listener != null)
            listener.onStatus(command, status);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onNamedValue(String division, int code, String name)
    {
        if(listener != null) listener.onNamedValue(division, code, name);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onWarning(int command, String status)
    {
        if(listener != null) listener.onWarning(command, status);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onProgress(int percent)
    {
        if(listener != null) listener.onProgress(percent);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onNotice(int command, String status)
    {
        if (listener != null) listener.onNotice(command, status);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onPair(String key, String value)
    {
        if (listener != null) listener.onPair(key, value);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onTriple(int code, String division, String name)
    {
        if (listener != null) listener.onTriple(code, division, name);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onFlags(String text, boolean[] flags)
    {
        if (listener != null) listener.onFlags(text, flags);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onRecord(
            String arg1,
            String arg2,
            String arg3,
            String arg4,
            String arg5,
            boolean arg6)
    {
        if (listener != null) listener.onRecord(arg1, arg2,
                arg3, arg4, arg5, arg6);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onBinary(byte[] arg1, String arg2, String arg3, String arg4, boolean[] arg5)
    {
        if (listener != null) listener.onBinary(arg1, arg2,
                arg3, arg4, arg5);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onText(String arg1)
    {
        if (listener != null) listener.onText(arg1);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onCode(int arg1)
    {
        if (listener != null) listener.onCode(arg1);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onLabeledValue(String text, int code, String section)
    {
        if (listener != null) listener.onLabeledValue(text, code, section);
    }

    /*
     * Forwards the event to the listener.
     */
    @Override
    public void onBlock(int arg1, long arg2, int arg3, byte[] arg4)
    {
        if (listener != null) listener.onBlock(arg1, arg2,
                arg3, arg4);
    }

}
