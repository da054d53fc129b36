/*
 * Wraps a CryptoEngine to expose value decryption and relays the engine's error callbacks to an
 * optional listener. The constructor builds the engine, passing either the given owner or this
 * object. It then loads a fixed set of defaults while the engine's initializing flag is set, and
 * clears the flag afterwards. decryptValue turns the engine's checked ConnectorException into an
 * unchecked ConnectorRuntimeException.
 */
package RentaTor;

public class CryptoConfig implements CryptoEvents
{
private CryptoEngine engine = null;
/**
 * May be null; onError then drops the event.
 */
private CryptoListener listener = null;

public CryptoConfig() {this(null);}
public CryptoConfig(CryptoListener listener) {this(listener, null);}
public CryptoConfig(CryptoListener listener, Object owner) {
this.listener = listener;
try {
	// When no owner is given, this wrapper itself is handed to the engine as owner.
	this.engine = new CryptoEngine(this, owner == null ? this : owner);
	// defaults are applied while the engine is flagged as initializing
	this.engine.initializing = true;
	this.engine.setUseHex(false);
	this.engine.setInputFile("");
	this.engine.setOverwrite(false);
	this.engine.setOutputFile("");
	this.engine.setInputMessage("");
	this.engine.setOutputMessage("");
	this.engine.setKeyPassword("");
	// The algorithm starts as 3DES. Text settings start empty, flags false, the store type 0 and
	// the key bytes an empty array.
	this.engine.setAlgorithm("3DES");
	this.engine.setCertStore("");
	this.engine.setCertStorePassword("");
	this.engine.setCertStoreType(0);
	this.engine.setCertSubject("");
	this.engine.setCertEncoded("");
	this.engine.setRecipientCert("");
	this.engine.setRecipientStore("");
	this.engine.setRecipientStorePassword("");
	this.engine.setRecipientSubject("");
	this.engine.setSignerCert("");
	this.engine.setSignerStore("");
	this.engine.setSignerStorePassword("");
	this.engine.setSignerSubject("");
	this.engine.setKeyFile("");
	this.engine.setDetached(false);
	this.engine.setPublicKey("");
	this.engine.setPrivateKey("");
	this.engine.setKeyFormat("");
	this.engine.setHashAlgorithm("");
	this.engine.setSignatureAlgorithm("");
	this.engine.setEncoding("");
	this.engine.setIv("");
	this.engine.setCompress(false);
	this.engine.setKeyBytes(new byte[0]);
	this.engine.setSalt("");
	this.engine.setStrict(false);
	this.engine.setKey("");
	this.engine.setPassword("");
	this.engine.setMode("");
	this.engine.setPadding(false);
	this.engine.setCharset("");
	this.engine.setFormat("");
	this.engine.setOutputFormat("");
	this.engine.setCipherText("");
	this.engine.setPlainText("");
	}
	catch (ConnectorException ex) {}
this.engine.initializing = false;
}
public String decryptValue(String value) {
try {
	return this.engine.decrypt(value);
	}
	catch (ConnectorException ex) {throw new ConnectorRuntimeException(ex);}
}
@Override
public void onError(int command, String message) {
	if (this.listener != null) this.listener.onError(command, message);
}
}
