package RentaTor;

import java.io.InputStream;

/**
 * Wraps a {@link RentaTor.ListComponent} for internal
 * purposes.
 */
public class ListWrapper implements ListEvents {
    private ListComponent list = null;
    private ListListener listener = null;

    /**
     * Initializes an <code>ListWrapper</code> object.
     */
    public ListWrapper() {
        this(null);
    }

    /**
     * Initializes an <code>ListWrapper</code> object.
     *
     * @param listener A <code>ListListener</code> that represents the listener
     *                 bound to the current list object.
     */
    public ListWrapper(ListListener listener) {
        this(listener, null);
    }

    /**
     * Initializes an <code>ListWrapper</code> object.
     *
     * @param listener A <code>ListListener</code> that represents the listener
     *                 bound to the current list object.
     * @param token    An <code>Object</code> passed to the list; this object is used when it is <code>null</code>.
     */
    public ListWrapper(ListListener listener, Object token) {
        super();

        this.listener = listener;

        try {
            this.list = new ListComponent(this, ((token == null) ? this : token));

            this.list.initializing = true;

            this.list.setActive(false);
            this.list.setSource("");
            this.list.setFormat(4);
            this.list.setPath("");
            ((ListControl) this.list).setRootPath("");
            this.list.setQuery("");
            this.list.setBuildList(true);
            ((ListControl) this.list).setRecursive(true);
        } catch (ConnectorException exc) {
            ;
        }

        this.list.initializing = false;
    }

    /**
     * Gets a value indicating the number of items in the list.
     *
     * @return The number of items in the list.
     */
    public int size2() {
        return (this.list.getItems().size());
    }

    /**
     * Gets the name of the element at the specified index.
     *
     * @param index The zero-based index of the element or name to get.
     * @return The name of the element at the index specified.
     */
    public String getItemName(int index) {
        return (((ListItem) this.list.getItems().get(index)).getName());
    }

    /**
     * Gets the title of the list.
     *
     * @return The title of the list.
     */
    public String getTitle() {
        return (this.list.getTitle());
    }

    public String lookup(String name) {
        try {
            return (this.list.resolve(name));
        } catch (ConnectorException err) {
            throw (new ConnectorRuntimeException(err));
        }
    }

    public void setFilter(String filter) {
        try {
            ((ListControl) this.list).setFilter(filter);
        } catch (ConnectorException err) {
            throw (new ConnectorRuntimeException(err));
        }
    }

    public void refresh() {
        try {
            this.list.refresh();
        } catch (ConnectorException err) {
            throw (new ConnectorRuntimeException(err));
        }
    }

    public void load(InputStream in) {
        try {
            ((StreamLoadable) this.list).load(in);
        } catch (ConnectorException err) {
            throw (new ConnectorRuntimeException(err));
        }
    }

    public void release() {
        try {
            if (this.list != null) {
                this.list.release();
            }
        } catch (ConnectorException err) {
            throw (new ConnectorRuntimeException(err));
        }
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onStatusChanged(int key, boolean[] flags) {
        if (this.listener == null) {
            return;
        }

        this.listener.onStatusChanged(key, flags);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onComplete(int key) {
        if (this.listener == null) {
            return;
        }

        this.listener.onComplete(key);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onNode(String value, int path, int depth, String reserved, boolean[] states) {
        if (this.listener == null) {
            return;
        }

        this.listener.onNode(value, path, depth, reserved, states);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onItems(String[] values, boolean[] states) {
        if (this.listener == null) {
            return;
        }

        this.listener.onItems(values, states);
    }

    /**
     * Forwards the event to the listener, if one is set.
     */
    @Override
    public void onData(byte[] data, String key, long offset, int byteRangeCount) {
        if (this.listener == null) {
            return;
        }

        this.listener.onData(data, key, offset, byteRangeCount);
    }
}
