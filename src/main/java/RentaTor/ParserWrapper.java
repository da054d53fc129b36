package RentaTor;

/**
 * Wrapping for the underlying parser.
 */
public class ParserWrapper implements ParserEvents {
    private TemplateParser parser = null;
    private ParserListener listener = null;

    /**
     * Initializes an <code>ParserWrapper</code> object.
     */
    public ParserWrapper() {
        this(null);
    }

    /**
     * Initializes an <code>ParserWrapper</code> object.
     *
     * @param listener A <code>ParserListener</code> that represents the listener
     *                 bound to the current parsing object.
     */
    public ParserWrapper(ParserListener listener) {
        this(listener, null);
    }

    /**
     * Initializes an <code>ParserWrapper</code> object.
     *
     * @param listener A <code>ParserListener</code> that represents the listener
     *                 bound to the current parsing object.
     * @param token    An <code>Object</code> passed to the parser; this object is used when it is <code>null</code>.
     */
    public ParserWrapper(ParserListener listener, Object token) {
        super();

        this.listener = listener;

        try {
            this.parser = new TemplateParser(this, ((token == null) ? this : token));

            this.parser.initializing = true;

            this.parser.setActive(false);
            this.parser.setPrefix("");
            this.parser.setMode(0);
            this.parser.setSeparator("");
            this.parser.setStrict(false);

            this.parser.setKeepAlive(0);

            this.parser.setTimeout(60);
        } catch (ConnectorException exc) {
            ;
        }

        this.parser.initializing = false;
    }

    /**
     * Feeds the parser with the specified template.
     *
     * @param template A text that represents the encoded template.
     */
    public void feed(String template) {
        try {
            this.parser.add(new TemplateEntry(template));
        } catch (ConnectorException e) {
            throw new ConnectorRuntimeException(e);
        }
    }

    /**
     * Adds an entry to the parser.
     *
     * @param index  An index value of the entry.
     * @param name   A <code>String</code> that represents the name of the entry.
     * @param value  A <code>String</code> that represents the text content of the entry.
     * @param format A <code>String</code> that represents the format of the entry.
     */
    public void addEntry(int index, String name, String value, String format) {
        try {
            this.parser.add(new TemplateEntry(index, name, value, format));
        } catch (ConnectorException e) {
            throw new ConnectorRuntimeException(e);
        }
    }

    /**
     * Passes the specified text to the parser and returns its result.
     *
     * @param text A text to be converted.
     * @return The text returned by the parser.
     */
    public String convert(String text) {
        try {
            return this.parser.resolve(text);
        } catch (ConnectorException e) {
            throw new ConnectorRuntimeException(e);
        }
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onRequest(int key) {
        if (this.listener == null) {
            return;
        }

        this.listener.onRequest(key);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onStatus(int key, String statusCode) {
        if (this.listener == null) {
            return;
        }

        this.listener.onStatus(key, statusCode);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onStateChanged(int key, int callerStatus, boolean[] callerFlags) {
        if (this.listener == null) {
            return;
        }

        this.listener.onStateChanged(key, callerStatus, callerFlags);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onValue(String name, String output) {
        if (this.listener == null) {
            return;
        }

        this.listener.onValue(name, output);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onWarning(int key, String name, String message) {
        if (this.listener == null) {
            return;
        }

        this.listener.onWarning(key, name, message);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onEvent(int key, long event, long errCode, int misc) {
        if (this.listener == null) {
            return;
        }

        this.listener.onEvent(key, event, errCode, misc);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onData(byte[] data, String name, String value, String contentType, boolean[] state) {
        if (this.listener == null) {
            return;
        }

        this.listener.onData(data, name, value, contentType, state);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onUrl(String uri) {
        if (this.listener == null) {
            return;
        }

        this.listener.onUrl(uri);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onError(int key) {
        if (this.listener == null) {
            return;
        }

        this.listener.onError(key);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onChunk(int key, long offset, int length, byte[] buffer) {
        if (this.listener == null) {
            return;
        }

        this.listener.onChunk(key, offset, length, buffer);
    }
}
