/*
 * Wraps a ConnectionEngine behind plain getters and setters and relays the engine's connection
 * events to an optional ConnectionListener. The constructor creates the engine, passing this
 * object, which implements the event callbacks, and either the given owner or itself as owner. It
 * then loads defaults while the engine's initializing flag is set. Most setters, as well as
 * connect, flush, reset, close and the stream methods, call the engine and rethrow its checked
 * ConnectorException as an unchecked ConnectorRuntimeException, so callers need no throws clause.
 * Getters read straight from the engine, and each event callback forwards its arguments unchanged
 * to the listener when one is set.
 */
package RentaTor;

import java.io.InputStream;
import java.io.OutputStream;

import javax.net.ssl.SSLSocket;

public class SugarConnection implements ConnectionEvents
{
/**
 * Assigned only in the constructor; every setting lives in the engine, and this class holds no
 * other state apart from the listener.
 */
private ConnectionEngine engine = null;
/**
 * Optional and replaceable at any time through setListener; events that arrive while it is null
 * are dropped.
 */
private ConnectionListener listener = null;

/**
 * Both shorter constructors chain to the three-argument one, passing null for the listener and/or
 * the owner.
 */
public SugarConnection() {this(null);}
public SugarConnection(ConnectionListener listener) {this(listener, null);}
public SugarConnection(ConnectionListener listener, Object owner) {
this.listener = listener;
try {
	// A null owner is replaced by this wrapper before the engine sees it.
	this.engine = new ConnectionEngine(this, owner == null ? this : owner);
	// defaults are applied while the engine is flagged as initializing
	this.engine.initializing = true;
	this.engine.setFlag(false);
	this.engine.setHost("");
	// Persistent starts true and size starts at 60; strings start empty, numbers at zero and the
	// flag false.
	this.engine.setPersistent(true);
	this.engine.setPath("");
	this.engine.setPort(0);
	this.engine.setTimeout(0);
	this.engine.setScope("");
	this.engine.setLabel("");
	this.engine.setComment("");
	this.engine.setPriority(0);
	this.engine.setSize(60);
	this.engine.setTimestamp(0L);
	this.engine.setAlgorithm("");
	this.engine.setLocale("");
	}
	catch (ConnectorException ex) {}
// Cleared once the defaults are loaded, so setter calls made by users run with the flag off.
this.engine.initializing = false;
}
public void setListener(ConnectionListener listener) {
	this.listener = listener;
	}
public void setHost(String host) {
	try {
		this.engine.setHost(host);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public String getHost() {
	return this.engine.getHost();
	}
public void setPath(String path) {
	try {
		this.engine.setPath(path);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public int getPort() {
	return this.engine.getPort();
	}
/**
 * Port 0 is the constructor default; no range check is made here before the engine call.
 */
public void setPort(int port) {
	try {
		this.engine.setPort(port);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Read-only state: isSecure, isEnabled, getName, getRevision, getPayload, getToken and similar
 * getters have no matching setter in this class.
 */
public boolean isSecure() {
	return this.engine.isSecure();
	}
public String getUser() {
	return this.engine.getUser();
	}
public void setUser(String user) {
	try {
		this.engine.setUser(user);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Headers are edited on the engine's collection directly, without the ConnectorException wrapping
 * the setters use.
 */
public void clearHeaders() {
	this.engine.getHeaders().clear();
	}
/**
 * Each call appends a new HeaderField; no check for an existing name is made here.
 */
public void addHeader(String name, String value) {
	this.engine.getHeaders().add(new HeaderField(name, value));
	}
/**
 * A fresh ConnectionHandler is created on every connect call.
 */
public void connect() {
	try {
		this.engine.connect(new ConnectionHandler());
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * The option setters from here to setOptionLabel write to the engine's options object from
 * getOptions, not to the engine itself.
 */
public void setOptionFlag(boolean flag) {
	try {
		this.engine.getOptions().setFlag(flag);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setOptionValue(int value) {
	try {
		this.engine.getOptions().setValue(value);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setOptionText(String text) {
	try {
		this.engine.getOptions().setText(text);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setOptionName(String name) {
	try {
		this.engine.getOptions().setName(name);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setOptionMode(int mode) {
	try {
		this.engine.getOptions().setMode(mode);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setOptionLabel(String label) {
	try {
		this.engine.getOptions().setLabel(label);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public int getTimeout() {
	return this.engine.getTimeout();
	}
public void setTimeout(int timeout) {
	try {
		this.engine.setTimeout(timeout);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public String getBase() {
	return this.engine.getBase();
	}
public void setBase(String base) {
	try {
		this.engine.setBase(base);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setRoot(String root) {
	try {
		this.engine.setRoot(root);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public boolean isEnabled() {
	return this.engine.isEnabled();
	}
public void setDomain(String domain) {
	try {
		this.engine.setDomain(domain);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setScope(String scope) {
	try {
		this.engine.setScope(scope);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setKey(String key) {
	try {
		this.engine.setKey(key);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setSecret(String secret) {
	try {
		this.engine.setSecret(secret);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Use this count to walk the items by index with getItemName and getItemValue.
 */
public int getItemCount() {
	return this.engine.getItems().size();
	}
/**
 * Both item getters cast the element at index to NamedItem; the index is not range-checked here.
 */
public String getItemName(int index) {
	return ((NamedItem) this.engine.getItems().get(index)).getName();
	}
public String getItemValue(int index) {
	return ((NamedItem) this.engine.getItems().get(index)).getValue();
	}
public String getLabel() {
	return this.engine.getLabel();
	}
public void setLabel(String label) {
	try {
		this.engine.setLabel(label);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Returned as the engine gives it; unlike setData, no clone is made here.
 */
public byte[] getData() {
	return this.engine.getData();
	}
/**
 * The caller's array is cloned before it reaches the engine, so changing it afterwards leaves the
 * data handed over untouched; null is passed through as null.
 */
public void setData(byte[] data) {
	try {
		this.engine.setData((byte[])(data != null ? data.clone() : null));
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Wraps the name and value in an IndexedEntry for the engine.
 */
public void addEntry(String name, int value) {
	try {
		this.engine.addEntry(new IndexedEntry(name, value));
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * The settings from setLimit to setSuffix go to the engine's query options object.
 */
public void setLimit(int limit) {
	try {
		this.engine.getQueryOptions().setLimit(limit);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setStrict(boolean strict) {
	try {
		this.engine.getQueryOptions().setStrict(strict);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setMode(String mode) {
	try {
		this.engine.getQueryOptions().setMode(mode);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setDepth(int depth) {
	try {
		this.engine.getQueryOptions().setDepth(depth);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setAlias(String alias) {
	try {
		this.engine.getQueryOptions().setAlias(alias);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setCount(int count) {
	try {
		this.engine.getQueryOptions().setCount(count);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setSuffix(String suffix) {
	try {
		this.engine.getQueryOptions().setSuffix(suffix);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Unlike setSuffix, the prefix is set on the engine itself, not on its query options.
 */
public void setPrefix(String prefix) {
	try {
		this.engine.setPrefix(prefix);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Builds the single-string RecordItem form; addRecord below builds the four-field form, and both
 * reach engine.addRecord.
 */
public void addItem(String item) {
	try {
		this.engine.addRecord(new RecordItem(item));
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void addRecord(int index, String value, String path, String value2) {
	try {
		this.engine.addRecord(new RecordItem(index, value, path, value2));
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Builds a new RecordItem from the four values for engine.removeRecord; which stored record
 * matches is decided by the engine.
 */
public void removeRecord(int index, String value, String path, String value2) {
	try {
		this.engine.removeRecord(new RecordItem(index, value, path, value2));
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setPriority(int priority) {
	try {
		this.engine.setPriority(priority);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public String getName() {
	return this.engine.getName();
	}
/**
 * Overrides the default of 60 set in the constructor.
 */
public void setSize(int size) {
	try {
		this.engine.setSize(size);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public int getRevision() {
	return this.engine.getRevision();
	}
public byte[] getPayload() {
	return this.engine.getPayload();
	}
public void setTimestamp(long timestamp) {
	try {
		this.engine.setTimestamp(timestamp);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public String getSignature() {
	return this.engine.getSignature();
	}
public String getToken() {
	return this.engine.getToken();
	}
public void setAlgorithm(String algorithm) {
	try {
		this.engine.setAlgorithm(algorithm);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setSalt(String salt) {
	try {
		this.engine.setSalt(salt);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setIv(String iv) {
	try {
		this.engine.setIv(iv);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public String getDescription() {
	return this.engine.getDescription();
	}
public void setLocale(String locale) {
	try {
		this.engine.setLocale(locale);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public SSLSocket getSocket() {
	return this.engine.getSocket();
	}
public String decrypt(String value) {
	try {
		return this.engine.decrypt(value);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * setFile, setOwner, setGroup, setMark and setTag each pass one string to the engine setter of the
 * same name.
 */
public void setFile(String file) {
	try {
		this.engine.setFile(file);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void flush() {
	try {
		this.engine.flush();
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setOwner(String owner) {
	try {
		this.engine.setOwner(owner);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setGroup(String group) {
	try {
		this.engine.setGroup(group);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void close() {
	try {
		this.engine.close();
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setMark(String mark) {
	try {
		this.engine.setMark(mark);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void setTag(String tag) {
	try {
		this.engine.setTag(tag);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
public void reset() {
	try {
		this.engine.reset();
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * The engine writes to the given stream; this method neither flushes nor closes it.
 */
public void writeTo(OutputStream stream) {
	try {
		this.engine.writeTo(stream);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Reads from the caller's stream and leaves closing it to the caller.
 */
public void readFrom(InputStream stream) {
	try {
		this.engine.readFrom(stream);
		}
		catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
	}
/**
 * Every event callback below follows one pattern: it passes each argument to the listener
 * unchanged if one is set, and otherwise ignores the event.
 */
@Override
public void onConnected(int seconds, String address) {
	if (this.listener != null) this.listener.onConnected(seconds, address);
	}
@Override
public void onConnectionStatus(String who, int mode, String what) {
	if (this.listener != null) this.listener.onConnectionStatus(who, mode, what);
	}
@Override
public void onDisconnected(int seconds, String address) {
	if (this.listener != null) this.listener.onDisconnected(seconds, address);
	}
@Override
public void onEndTransfer(int seconds) {
	if (this.listener != null) this.listener.onEndTransfer(seconds);
	}
@Override
public void onError(int seconds, String address) {
	if (this.listener != null) this.listener.onError(seconds, address);
	}
@Override
public void onHeader(String seconds, String address) {
	if (this.listener != null) this.listener.onHeader(seconds, address);
	}
@Override
public void onLog(int seconds, String address, String who) {
	if (this.listener != null) this.listener.onLog(seconds, address, who);
	}
/**
 * The boolean array is passed by reference, so any value the listener stores in it is visible to
 * the code that called onRedirect.
 */
@Override
public void onRedirect(String who, boolean[] element) {
	if (this.listener != null) this.listener.onRedirect(who, element);
	}
@Override
public void onSetCookie(String seconds, String address, String size, String who, String data, boolean state) {
	if (this.listener != null) this.listener.onSetCookie(seconds, address, size, who, data, state);
	}
/**
 * As with onRedirect, the boolean array lets the listener hand a value back to the caller.
 */
@Override
public void onServerAuthentication(byte[] title, String address, String who, String size, boolean[] data) {
	if (this.listener != null) this.listener.onServerAuthentication(title, address, who, size, data);
	}
@Override
public void onSslStatus(String who) {
	if (this.listener != null) this.listener.onSslStatus(who);
	}
@Override
public void onStartTransfer(int who) {
	if (this.listener != null) this.listener.onStartTransfer(who);
	}
@Override
public void onStatus(String seconds, int address, String who) {
	if (this.listener != null) this.listener.onStatus(seconds, address, who);
	}
/**
 * The byte array is forwarded without copying.
 */
@Override
public void onTransfer(int seconds, long address, int title, byte[] clear) {
	if (this.listener != null) this.listener.onTransfer(seconds, address, title, clear);
	}
}
