/*
 * Wraps a CipherEngine. The constructor creates the engine, with this object or the given wrapper
 * as its owner, and applies a fixed default configuration. encryptString passes text through the
 * engine, and the engine's callbacks go to an optional listener.
 */
package RentaTor;

public class CipherWrapper implements CipherEvents
{
    private CipherEngine engine = null;
    private CipherListener listener = null;

    public CipherWrapper() {

        this(null);
    }

    public CipherWrapper(CipherListener listener) {

        this(listener, null);
    }

    public CipherWrapper(CipherListener listener, Object wrapper) {

        this.listener = listener;

        // Every default is applied inside one try. A ConnectorException from any setter stops the
        // remaining ones and is swallowed, so the engine can be left only partly configured.
        try {

            // When no wrapper is given, this object is passed as the engine's second argument as
            // well as its first.
            engine = new CipherEngine(this, wrapper == null ? (Object) this : wrapper);

            // notifyXmlAll is true only while the defaults below are applied, and is set back to
            // false once the constructor ends.
            engine.notifyXmlAll = true;

            engine.setInitializationVector(false);

            engine.setUseHex(false);

            engine.setInitializationData(new byte[0]);

            engine.setTrailerOnly(false);

            engine.setAlgorithm("3DES");

            engine.setBlockSize(1);

            engine.setPassword("");

            engine.setKeySource(new byte[0]);

            engine.setEncoding("");

            engine.setKeyFormat("PEM");

            engine.setHashAlgorithm("SHA256");

            engine.setRandomKey(false);

            engine.setRsaPadding(false);
        }

        catch (ConnectorException ignoreException) {

        }

        engine.notifyXmlAll = false;
    }

    /**
     * Returns the engine's config result for s. A checked ConnectorException is rethrown unchecked
     * as a ConnectorRuntimeException.
     */
    public String encryptString(String s) {

        try {

            return engine.config(s);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    /**
     * Each notify method forwards its arguments unchanged to the listener, and does nothing when
     * the wrapper was built without one.
     */
    @Override
    public void notifyCode(int code, String text) {
        if (listener != null) {
            listener.onCode(code, text);
        }
    }

    @Override
    public void notifyDetail(int code, String text, String detail) {
        if (listener != null) {
            listener.onDetail(code, text, detail);
        }
    }

    @Override
    public void notifyEntry(String name, String field, String type, String value) {
        if (listener != null) {
            listener.onEntry(name, field, type, value);
        }
    }

    @Override
    public void notifyBlob(String name, String field, String type, byte[] data) {
        if (listener != null) {
            listener.onBlob(name, field, type, data);
        }
    }
}
