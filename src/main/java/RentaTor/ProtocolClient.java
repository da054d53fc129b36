/*
 * Wraps a ProtocolEngine behind calls that throw no checked exception: commands and queries go to
 * the engine, and a ConnectorException is rethrown as ClientRuntimeException. Each engine callback
 * is relayed to an optional listener. All constructors end in the two-argument one, which sets
 * engine defaults.
 */
package RentaTor;

public class ProtocolClient
	implements ProtocolCallback
{
	/**
	 * The internal engine.
	 */
	private ProtocolEngine engine = null;
	
	/**
	 * A client for notifications of received responses.
	 */
	private ClientListener listener = null;

	/**
	 * Creates a client without a listener.
	 */
	public ProtocolClient() {
		// Chains with a null listener, so every event is dropped.
		this( null );
	}

	/**
	 * Creates a client.
	 * @param listener the listener for protocol client events. (Can be null.)
	 */
	public ProtocolClient( ClientListener listener ) {
		this( listener, null );
	}

	/**
	 * Creates a client.
	 * @param listener the listener for protocol client events. (Can be null.)
	 * @param log the engine log, or null to use this client as the log.
	 */
	public ProtocolClient( ClientListener listener,
		Object log )
	{
		this.listener = listener;
		try {
			// With no log given, the client itself is passed as the engine's log object.
			this.engine = new ProtocolEngine( this, (log == null) ? this : log );
			// The flag stays true while defaults are applied and is reset after the catch, so it
			// is cleared even when a setter throws.
			this.engine.initializing = true;
			this.engine.setSecure( false );
			this.engine.setLocalFile( "" );
			this.engine.setRemoteFile( "" );
			this.engine.setKeepAlive( false );
			this.engine.setDebug( true );
			this.engine.setEncryptionType( "" );
			this.engine.setProxyUser( "" );
			this.engine.setProxyHost( "" );
			this.engine.setProxyPort( 0 );
			// Defaults of 3 retries and a timeout of 60; queryValue or later engine calls can read
			// or change them.
			this.engine.setRetries( 3 );
			this.engine.setTimeout( 60 );
			this.engine.setSignatureType( "" );
		} catch (ConnectorException e) {
		}
		this.engine.initializing = false;
	}

	/**
	 * Wraps the text in an EngineCommand; failures surface as ClientRuntimeException.
	 */
	public void sendCommand( String cmd ) {
		try {
			this.engine.send( new EngineCommand( cmd ) );
		} catch (ConnectorException e) {
			throw new ClientRuntimeException( e );
		}
	}

	public void sendRequest( int cmd, String objectName, String objectId, String propertyName ) {
		try {
			this.engine.send( new EngineCommand( cmd, objectName, objectId, propertyName ) );
		} catch (ConnectorException e) {
			throw new ClientRuntimeException( e );
		}
	}

	public String queryValue( String propertyName ) {
		try {
			// Returns the engine's answer for the property name unchanged.
			return this.engine.query( propertyName );
		} catch (ConnectorException e) {
			throw new ClientRuntimeException( e );
		}
	}

	@Override
	public void onCommandStatus( String objectId, int statusCode, String statusText ) {
		// Every callback follows this rule: with no listener the event is dropped.
		if (this.listener != null) {
			this.listener.onCommandStatus( objectId, statusCode, statusText );
		}
	}

	@Override
	public void onFileInfo( String objectId, String blockId, boolean last,
		long pivot, String progressId )
	{
		if (this.listener != null) {
			this.listener.onFileInfo( objectId, blockId, last, pivot, progressId );
		}
	}

	@Override
	public void onProgress( int characterCount ) {
		if (this.listener != null) {
			this.listener.onProgress( characterCount );
		}
	}

	@Override
	public void onStatus( int statusCode, String messageId ) {
		if (this.listener != null) {
			this.listener.onStatus( statusCode, messageId );
		}
	}

	@Override
	public void onError( int statusCode, String statusText ) {
		if (this.listener != null) {
			this.listener.onError( statusCode, statusText );
		}
	}

	@Override
	public void onBlock( byte[] block, String objectId, String property, String value, boolean[] attachmentPropertyNames ) {
		if (this.listener != null) {
			this.listener.onBlock( block, objectId, property, value, attachmentPropertyNames );
		}
	}

	@Override
	public void onLog( String message ) {
		if (this.listener != null) {
			this.listener.onLog( message );
		}
	}

	@Override
	public void onOffset( int offset ) {
		if (this.listener != null) {
			this.listener.onOffset( offset );
		}
	}

	@Override
    public void onData( int fileId, long objectId, int length, byte[] data ) {
    	if (this.listener != null) {
    		this.listener.onData( fileId, objectId, length, data );
    	}
	}

}
