package RentaTor;

public class BinaryCallbackAdapter implements BinaryCallbacks {
	/**
	 * The component built in the constructor, which reports its events back to this adapter.
	 */
	private BinaryComponent parser = null;
	/**
	 * Receives forwarded events; when it is null, events are dropped.
	 */
	private BinaryEventListener delegate = null;

	public BinaryCallbackAdapter() {
		this((BinaryEventListener)null);
	}

	public BinaryCallbackAdapter(BinaryEventListener delegate) {
		this((BinaryEventListener)delegate, (Object)null);
	}

	/**
	 * With no encoding object, the adapter itself is passed as the component's second argument.
	 * The initializing flag is raised while the component's properties are cleared to empty
	 * strings and lowered afterwards; a ConnectorException during this setup is swallowed.
	 */
	public BinaryCallbackAdapter(BinaryEventListener delegate, Object encoding) {
		this.delegate = delegate;

		try {
			this.parser = new BinaryComponent(this, encoding == null ? this : encoding);
			this.parser.initializing = true;
			this.parser.setStrict(false);
			this.parser.setInputData("");
			this.parser.setOutputFile("");
			this.parser.setInputFile("");
			this.parser.setOutputData("");
		} catch (ConnectorException ignored) {
			;
		}

		this.parser.initializing = false;
	}

	/**
	 * Any ConnectorException from the component is rethrown wrapped in a
	 * WrappedConnectorException.
	 */
	public String decodeText(String text) {
		try {
			return this.parser.decodeText(text);
		} catch (ConnectorException e) {
			throw new WrappedConnectorException(e);
		}
	}

	@Override
	public void onData(int code, String name, byte[] data) {
		if (this.delegate != null) {
			this.delegate.onData(code, name, data);
		}

	}

	@Override
	public void onStatus(int status) {
		if (this.delegate != null) {
			this.delegate.onStatus(status);
		}

	}
}
