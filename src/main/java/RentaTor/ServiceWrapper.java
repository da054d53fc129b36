/*
 * Wraps a ConnectionEngine behind unchecked methods. The constructor creates the engine, with this
 * object or the given wrapper as its owner, and applies defaults. Getters read engine state and
 * its entry map. Setters and actions pass their values through and turn each checked
 * ConnectorException into a ConnectorRuntimeException, and engine callbacks go to an optional
 * listener.
 */
package RentaTor;

public class ServiceWrapper implements ConnectionEvents
{
    private ConnectionEngine connection = null;
    private ConnectionListener listener = null;

    public ServiceWrapper() {

        this(null);
    }

    public ServiceWrapper(ConnectionListener listener) {

        this(listener, null);
    }

    public ServiceWrapper(ConnectionListener listener, Object wrapper) {

        this.listener = listener;

        // All defaults share one try. A ConnectorException from any setter skips the remaining
        // ones and is swallowed, leaving the engine partly configured.
        try {

            connection = new ConnectionEngine(this, wrapper == null ? (Object) this : wrapper);

            // notifyXmlAll is true only while the defaults are applied, and is set back to false
            // when the constructor ends.
            connection.notifyXmlAll = true;

            connection.setInitializationVector(false);

            connection.setPassword(new byte[0]);

            connection.setReadLimit(0);

            connection.setBufferSize(2048);

            connection.setSecureFlag(false);

            connection.setInterval(0);

            connection.setVerbose(false);

            connection.setEnabledFlag(true);

            connection.setIntOptionImpl(0);

            connection.setBoolOption(false);

            connection.setErrorTypes(0);

            // Mode 3 is the value that getModeName reports as NONE.
            connection.setMode(3);
        }

        catch (ConnectorException ignoreException) {

        }

        connection.notifyXmlAll = false;
    }

    public Object[] getKeys() {

        // Returns an array of the entry map's current keys; entries added afterwards do not appear
        // in it.
        return connection.getEntryMap().keySet().toArray();
    }

    public boolean hasKey(String key) {

        return connection.getEntryMap().containsKey(key);
    }

    /**
     * Each typed getter casts the map value for key to EntryStatus. A key not in the map gives
     * null and so a NullPointerException; check it with hasKey first.
     */
    public int getIntProperty(Object key) {

        return ((EntryStatus) connection.getEntryMap().get(key)).getIntValue();
    }

    public boolean getRequiredFlag(Object key) {

        return ((EntryStatus) connection.getEntryMap().get(key)).isRequired();
    }

    public boolean isEnabled(Object key) {

        return ((EntryStatus) connection.getEntryMap().get(key)).isEnabled();
    }

    public String getStringProperty(Object key) {

        return ((EntryStatus) connection.getEntryMap().get(key)).getStringValue();
    }

    public int getSecondIntProperty(Object key) {

        return ((EntryStatus) connection.getEntryMap().get(key)).getSecondIntValue();
    }

    public int getCount() {

        return connection.getCount();
    }

    /**
     * Each setter hands its value to the engine and rethrows a checked failure as
     * ConnectorRuntimeException.
     */
    public void setBufferSize(int bufferSize) {

        try {

            connection.setBufferSize(bufferSize);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void setSecureFlag(boolean secureFlag) {

        try {

            connection.setSecureFlag(secureFlag);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void setVerbose(boolean verbose) {

        try {

            connection.setVerbose(verbose);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public boolean isOpen() {

        return connection.isOpen();
    }

    public String getServerName() {

        return connection.getServerName();
    }

    public void setTextOption(String textOption) {

        try {

            connection.setTextOption(textOption);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public int getIntOption() {

        return connection.getIntOption();
    }

    public void setIntOption(int intOption) {

        try {

            // The public int option is written through the engine's setIntOptionImpl.
            connection.setIntOptionImpl(intOption);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void setBoolOption(boolean boolOption) {

        try {

            connection.setBoolOption(boolOption);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void addEntry(int type, String key, String value, String label) {

        try {

            // The record is built with its arguments in the order type, key, value, label.
            connection.addEntry(new EntryRecord(type, key, value, label));
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void addBinaryEntry(int type, byte[] data, String key, String label) {

        try {

            // The engine gets a copy of data, so later changes by the caller do not reach the
            // stored record. Here data comes before key in the record's arguments, and null data
            // is passed as null.
            connection.addEntry(new EntryRecord(type, data != null ? (byte[]) data.clone() : null, key, label));
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public int getMode() {

        return connection.getMode();
    }

    public String getModeName() {

        try {

            int mode = getMode();

            // Maps 0 to AUTOMATIC, 1 to IMPLICIT, 2 to EXPLICIT and 3 to NONE; the default mode 3
            // therefore gives NONE. Any other value throws, and the catch below rethrows it
            // unchecked.
            switch (mode) {

                case 0:
                    return "AUTOMATIC";
                case 1:
                    return "IMPLICIT";
                case 2:
                    return "EXPLICIT";
                case 3:
                    return "NONE";

                default:
                    throw new ConnectorException("The Enum value '" + mode + "' is invalid.");
            }
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void setMode(int mode) {

        try {

            connection.setMode(mode);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public String transformString(String s) {

        try {

            // Returns the engine's config result for s, rethrowing a checked failure as
            // ConnectorRuntimeException.
            return connection.config(s);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void setStringValue(String stringValue) {

        try {

            connection.setStringValue(stringValue);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void reset() {

        try {

            connection.reset();
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void writeBytes(String name, byte[] data, int offset, int length) {

        try {

            connection.writeBytes(name, data, offset, length);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void putString(String name, String value) {

        try {

            connection.putString(name, value);
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void startSession() {

        try {

            connection.startSession();
        }

        catch (ConnectorException ex) {

            throw new ConnectorRuntimeException(ex);
        }
    }

    public void endSession() {

        try {

            connection.endSession();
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
    public void notifyRecord(String name, int code, String text) {
        if (listener != null) {
            listener.onRecord(name, code, text);
        }
    }

    @Override
    public void notifyFlags(String name, int code, boolean[] flags) {
        if (listener != null) {
            listener.onFlags(name, code, flags);
        }
    }

    @Override
    public void notifyBytes(String name, byte[] data, boolean flag) {
        if (listener != null) {
            listener.onBytes(name, data, flag);
        }
    }

    @Override
    public void notifyNamed(String name, int code, String text) {
        if (listener != null) {
            listener.onNamed(name, code, text);
        }
    }

    @Override
    public void notifyOther(String name, int code, String text) {
        if (listener != null) {
            listener.onOther(name, code, text);
        }
    }

    @Override
    public void notifyMessage(String message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    @Override
    public void notifyFullRecord(String name, byte[] data, String first, String second, String third, boolean[] flags) {
        if (listener != null) {
            listener.onFullRecord(name, data, first, second, third, flags);
        }
    }

    @Override
    public void notifyAttributes(String name, String first, String second, int[] codes, String[] names, String[] values, String[] types) {
        if (listener != null) {
            listener.onAttributes(name, first, second, codes, names, values, types);
        }
    }

    @Override
    public void notifyPair(String name, String value) {
        if (listener != null) {
            listener.onPair(name, value);
        }
    }
}
