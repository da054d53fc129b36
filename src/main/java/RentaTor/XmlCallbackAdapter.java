/*
 * Binds an XmlComponent to this object as its callback sink and forwards every XML event it
 * raises, such as elements, attributes, comments and errors, to an optional XmlEventListener. Each
 * forwarding method checks the delegate for null first, so an adapter built without a listener
 * ignores events. decodeText is routed to the same component.
 */
package RentaTor;

public class XmlCallbackAdapter implements XmlCallbacks {
	/**
	 * Created once in the constructor; every decodeText call goes through it.
	 */
	private XmlComponent parser = null;
	/**
	 * May be null; the XML events it would receive are then discarded.
	 */
	private XmlEventListener delegate = null;

	public XmlCallbackAdapter() {
		this((XmlEventListener)null);
	}

	public XmlCallbackAdapter(XmlEventListener delegate) {
		this((XmlEventListener)delegate, (Object)null);
	}

	/**
	 * When encoding is null, the adapter itself serves as the component's second argument. The
	 * setup runs under the initializing flag: strict mode off, timeout and flags zero, and input
	 * data and output file cleared. A ConnectorException thrown during setup is swallowed.
	 */
	public XmlCallbackAdapter(XmlEventListener delegate, Object encoding) {
		this.delegate = delegate;

		try {
			this.parser = new XmlComponent(this, encoding == null ? this : encoding);
			this.parser.initializing = true;
			this.parser.setStrict(false);
			this.parser.setTimeout(0);
			this.parser.setFlags(0);
			this.parser.setInputData("");
			this.parser.setOutputFile("");
		} catch (ConnectorException ignored) {
			;
		}

		this.parser.initializing = false;
	}

	/**
	 * A checked ConnectorException from the component is turned into a WrappedConnectorException,
	 * so callers need no throws clause.
	 */
	public String decodeText(String text) {
		try {
			return this.parser.decodeText(text);
		} catch (ConnectorException e) {
			throw new WrappedConnectorException(e);
		}
	}

	@Override
	public void onStartElement(String first, String second, int value, String third) {
		if (this.delegate != null) {
			this.delegate.onStartElement(first, second, value, third);
		}

	}

	@Override
	public void onAttribute(String first, String second, String third) {
		if (this.delegate != null) {
			this.delegate.onAttribute(first, second, third);
		}

	}

	@Override
	public void onEndDocument() {
		if (this.delegate != null) {
			this.delegate.onEndDocument();
		}

	}

	@Override
	public void onEndElement(String first, String second, int value, String third) {
		if (this.delegate != null) {
			this.delegate.onEndElement(first, second, value, third);
		}

	}

	/**
	 * With no delegate, parser errors are dropped silently.
	 */
	@Override
	public void onError(int code, String description) {
		if (this.delegate != null) {
			this.delegate.onError(code, description);
		}

	}

	@Override
	public void onProcessingInstruction(String first, String second) {
		if (this.delegate != null) {
			this.delegate.onProcessingInstruction(first, second);
		}

	}

	@Override
	public void onDeclaration(String first, String second, String third, String fourth) {
		if (this.delegate != null) {
			this.delegate.onDeclaration(first, second, third, fourth);
		}

	}

	@Override
	public void onPrefixMapping(String first, String second, String third) {
		if (this.delegate != null) {
			this.delegate.onPrefixMapping(first, second, third);
		}

	}

	@Override
	public void onEntity(String first, String second, String third) {
		if (this.delegate != null) {
			this.delegate.onEntity(first, second, third);
		}

	}

	@Override
	public void onComment(String text) {
		if (this.delegate != null) {
			this.delegate.onComment(text);
		}

	}

	@Override
	public void onDoctype(String first, String second, String third, String fourth) {
		if (this.delegate != null) {
			this.delegate.onDoctype(first, second, third, fourth);
		}

	}

	/**
	 * All eight arguments are passed through unchanged and in order.
	 */
	@Override
	public void onLog(int level, String first, int value, String second, String third, String fourth, String fifth, int flags) {
		if (this.delegate != null) {
			this.delegate.onLog(level, first, value, second, third, fourth, fifth, flags);
		}

	}
}
