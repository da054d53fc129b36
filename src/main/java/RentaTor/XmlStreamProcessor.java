/*
 * Feeds XML text into the inherited parser from one source and writes the parser's raw event text
 * back out. processPending picks the input source, and each chunk goes through writeChars to
 * parse; the final call with finished set ends the document. Parse callbacks pass through
 * dispatchEvent, handleEvent and emitText to writeText, which sends the text to an output stream,
 * a pipe, an output file or the outputContent buffer, and notifies the listener. reset, which the
 * constructor runs, restores defaults and closes any open file streams.
 */
package RentaTor;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

class XmlStreamProcessor extends XmlParserBase {
	/**
	 * The name here takes priority over secondaryInputFileNames both when choosing an input file
	 * and when choosing the copy target in writeToFile.
	 */
	private StringHolder inputFileNames = new StringHolder();
	private StringHolder secondaryInputFileNames = new StringHolder();
	private StringHolder outputFileNames = new StringHolder();
	private StringHolder pendingContent = new StringHolder();
	private StringHolder outputContent = new StringHolder();
	/**
	 * Passed unchanged to the listener with each output and at document end; reset sets it to -1.
	 */
	private int nestingLevel;
	private boolean writeEnabled;
	/**
	 * When on, text sent to the stream or output file is also kept in outputContent.
	 */
	private boolean recordingEnabled;
	private boolean forceOutput;
	private boolean overwrite;
	/**
	 * Counts characters handed to the parser; zero marks the document start where a byte order
	 * mark is skipped, and closeFileStream resets it.
	 */
	private long bytesWritten;
	private XmlOutputListener listener;

	protected InputStream inputStream = null;
	protected OutputStream outputStream = null;

	/**
	 * Opened lazily on first write and closed at document end or on a write failure.
	 */
	private OutputStream outputFileStream = null;
	/**
	 * Copy of the input opened by writeToFile and closed on the final chunk or on failure.
	 */
	private OutputStream debugFileStream = null;

	public XmlStreamProcessor(Object encoding, Object decoding) {
		super(encoding, decoding);
		try {
			this.reset();
		} catch (ConnectorException ignored) {
			;
		}

	}

	public void setInputStream(InputStream stream) throws ConnectorException {
		this.inputStream = stream;
	}

	/**
	 * Reads 4096-char chunks in the processor's encoding, copying each one before parsing it. The
	 * trailing empty calls with finished set close the copy and end the document.
	 */
	private void parseStream(InputStream stream) {
		int read = 0;

		try {
			InputStreamReader reader = new InputStreamReader(stream, this.getEncoding());
			char[] buffer = new char[4096];

			while((read = reader.read(buffer, 0, buffer.length)) > 0) {
				this.writeToFile(new String(buffer, 0, read), false);
				this.writeChars(buffer, read, false);
			}

			this.writeToFile("", true);
			this.writeChars(buffer, 0, true);
		} catch (IOException e) {
			// I/O failures surface as ConnectorException code 305.
			throw new ConnectorException(e, 305, ConnectorException.describe(e));
		}
	}

	public String getPendingContent() {
		return this.pendingContent.getValue();
	}

	public boolean isOverwrite() {
		return this.overwrite;
	}

	/**
	 * Replaces any earlier name; it is used only when no primary input file name is set.
	 */
	public void addSecondaryInputFile(String fileName) {
		this.secondaryInputFileNames.setValue(fileName);
	}

	/**
	 * Replaces the buffer; processPending parses it only when no stream, pipe or file input
	 * applies.
	 */
	public void addPendingContent(String content) {
		this.pendingContent.setValue(content);
	}

	public void addOutputContent(String content) {
		this.outputContent.setValue(content);
	}

	public void setNestingLevel(int level) {
		this.nestingLevel = level;
	}

	public void setRecordingEnabled(boolean enabled) {
		this.recordingEnabled = enabled;
	}

	public void setForceOutput(boolean force) {
		this.forceOutput = force;
	}

	public void setOverwrite(boolean overwrite) {
		this.overwrite = overwrite;
	}

	public void setListener(XmlOutputListener listener) {
		this.listener = listener;
	}

	public void appendText(String text, boolean finished) {
		this.writeToFile(text, finished);
		// The whole text is parsed as one chunk, and finished ends the document after it.
		this.writeChunk(text, this.textLength(text), finished);
	}

	/**
	 * Sources are tried in a fixed order: a stream with bytes available, piped input not yet
	 * complete, the primary file, the secondary file, then pending content. A stream whose
	 * available call fails or reports zero is skipped.
	 */
	public void processPending() {
		if (this.inputStream != null) {
			int available = -1;
			try {
				available = this.inputStream.available();
			} catch (IOException ignored) {
				;
			}
			if (available > 0) {
				this.parseStream(this.inputStream);
				return;
			}
		}

		StreamPipe pipe = this.getPipe();
		if (pipe != null && pipe.isInputPiped() && !pipe.isInputComplete()) {
			this.drainParserInput();
		} else if (this.inputFileNames.length() > 0) {
			this.parseFile(this.inputFileNames.getValue());
		} else if (this.secondaryInputFileNames.length() > 0) {
			this.parseFile(this.secondaryInputFileNames.getValue());
		} else if (this.pendingContent.length() > 0) {
			this.writeChunk(this.pendingContent.getValue(), this.pendingContent.length(), true);
		}
	}

	@Override
	public void reset() {
		super.reset();
		this.setValidate(true);
		this.setRawTextEnabled(true);
		this.setBuildDom(false);
		this.setEventsEnabled(true);
		this.nestingLevel = -1;
		this.writeEnabled = true;
		this.recordingEnabled = false;
		this.bytesWritten = 0L;
		this.closeFileStream();
		if (this.debugFileStream != null) {
			try {
				this.debugFileStream.close();
			} catch (Exception ignored) {
				;
			}

			this.debugFileStream = null;
		}
		this.listener = null;
		this.rootNode = null;
	}

	private void writeChunk(String text, int length, boolean finished) {
		this.writeChars(text.toCharArray(), length, finished);
	}

	/**
	 * Reads 10000-char chunks, calling afterChunkRead after each one, then ends the document; the
	 * reader is closed even on failure, and I/O errors become code 303.
	 */
	private void parseFile(String fileName) throws ConnectorException {
		int read = 0;
		BufferedReader reader = null;

		try {
			reader = ReaderUtils.createReader(new BufferedInputStream(new FileInputStream(fileName)), this.getEncoding());
			char[] buffer = new char[10000];

			while((read = reader.read(buffer, 0, buffer.length)) > 0) {
				this.writeChars(buffer, read, false);
				this.afterChunkRead();
			}

			this.writeChars(buffer, 0, true);
		} catch (IOException e) {
			throw new ConnectorException(e, 303, "Could not parse XML file: " + ConnectorException.describe(e));
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ignored) {
					;
				}
			}

		}

	}

	/**
	 * Each pass clears the pipe's input, fires the input event, and parses whatever data the
	 * handler left. The loop ends only when the handler sets done[0], after which input is marked
	 * complete and the document is finished.
	 */
	private void drainParserInput() {
		StreamPipe pipe = this.getPipe();
		if (pipe != null) {
			boolean[] done = new boolean[2];
			done[0] = false;

			while(!done[0]) {
				pipe.setInputData("");
				pipe.fireEvent(-1, 1, done);
				String data = pipe.getInputData();
				this.writeToFile(data, false);
				this.writeChunk(data, this.textLength(data), false);
			}

			pipe.setInputComplete(true);
			this.writeToFile("", true);
			this.writeChunk("", 0, true);
		}

	}

	/**
	 * Copies input text only when output is forced or a primary input name exists. With no usable
	 * file name, the text accumulates in pendingContent instead.
	 */
	private void writeToFile(String text, boolean finished) {
		if (this.forceOutput || this.inputFileNames.length() > 0) {
			String fileName = this.inputFileNames.length() > 0 ? this.inputFileNames.getValue() : this.secondaryInputFileNames.getValue();
			if (this.textLength(fileName) > 0) {
				try {
					if (this.debugFileStream == null) {
						this.debugFileStream = new FileOutputStream(fileName);
					}

					this.debugFileStream.write(ByteUtils.toBytes(text));
					this.debugFileStream.flush();
					// The finished flag closes the copy so the next document opens a fresh stream.
					if (finished && this.debugFileStream != null) {
						try {
							this.debugFileStream.close();
						} catch (Exception ignored) {
							;
						}

						this.debugFileStream = null;
					}
				} catch (Exception e) {
					// The stream is closed and dropped before the error is raised, so a later call
					// reopens the file.
					try {
						this.debugFileStream.close();
					} catch (Exception ignored) {
						;
					}

					this.debugFileStream = null;
					throw new ConnectorException(607, formatMessage("Failed to write XML to file \"{0}\": {1}.", fileName, ConnectorException.describe(e)));
				}
			} else {
				this.pendingContent.append(text);
			}

		}
	}

	@Override
	public void onText(String text) {
		this.dispatchEvent(0, this.getRawText(), text, (String)null, (String)null);
	}

	@Override
	public void onStartPrefixMapping(String prefix, String uri) {
	}

	@Override
	public void onEndPrefixMapping(String prefix) {
	}

	@Override
	public void onComment(String text) {
		this.dispatchEvent(4, this.getRawText(), text, (String)null, (String)null);
	}

	@Override
	public void onEvalEntity(String entity, StringBuffer value) {
	}

	@Override
	public void onStartElement(String namespace, String element, String qualifiedName, boolean isEmpty) {
		this.dispatchEvent(1, this.getRawText(), namespace, element, qualifiedName);
	}

	@Override
	public void onEndElement(String namespace, String element, String qualifiedName, boolean isEmpty) {
		this.dispatchEvent(2, this.getRawText(), namespace, element, qualifiedName);
	}

	@Override
	public void onIgnorableWhitespace(String text) {
		this.dispatchEvent(5, this.getRawText(), text, (String)null, (String)null);
	}

	@Override
	public void onCData(String text) {
		this.dispatchEvent(3, this.getRawText(), text, (String)null, (String)null);
	}

	@Override
	public void onProcessingInstruction(String target, String data) {
		this.dispatchEvent(6, this.getRawText(), target, data, (String)null);
	}

	@Override
	public void onSpecialSection(String text) {
		this.dispatchEvent(7, this.getRawText(), text, (String)null, (String)null);
	}

	@Override
	public void onError(int code, String description) {
	}

	/**
	 * Event type numbers identify the callback: text, start, end, CDATA, comment, whitespace,
	 * processing instruction and special section each pass their own value.
	 */
	protected void dispatchEvent(int eventType, String rawText, String first, String second, String third) {
		this.handleEvent(eventType, rawText, first, second, third);
	}

	protected void handleEvent(int eventType, String rawText, String first, String second, String third) {
		this.emitText(eventType, rawText);
	}

	protected void writeChars(char[] chars, int count, boolean finished) {
		int offset = 0;
		int length = count;
		// Skip a byte order mark at the very start of the document
		if (this.bytesWritten == 0L && count > 0 && chars[0] == '\uFEFF') {
			offset++;
			length--;
		}

		this.bytesWritten += (long)length;
		this.parse(chars, offset, length);
		// A zero-length final chunk still parses nothing and then ends the document.
		if (finished) {
			this.endDocument();
		}

	}

	protected void emitText(int eventType, String text) {
		this.writeText(text);
	}

	/**
	 * Finishes parsing and closes the output file. A still-open output pipe gets an empty chunk
	 * with done[0] set and is marked closed, so later writeText calls skip it. The listener then
	 * learns the nesting level.
	 */
	protected void endDocument() {
		super.finishParsing();
		this.closeFileStream();
		StreamPipe pipe = this.getPipe();
		if (pipe != null && pipe.isOutputPiped() && pipe.isOutputOpen()) {
			boolean[] done = new boolean[2];
			done[0] = true;
			pipe.setOutputData("");
			pipe.fireEvent(-1, 2, done);
			pipe.setOutputOpen(false);
		}

		if (this.listener != null) {
			this.listener.onEnd(this.nestingLevel);
		}

	}

	protected void closeFileStream() {
		if (this.outputFileStream != null) {
			try {
				this.outputFileStream.close();
			} catch (Exception ignored) {
				;
			}

			this.outputFileStream = null;
		}

		this.bytesWritten = 0L;
	}

	/**
	 * An output stream, when present, takes precedence over pipe and file. Without an output file
	 * name the text always goes to outputContent, and with one it is recorded there only when
	 * recording is enabled. The listener is notified even when writing is disabled.
	 */
	protected void writeText(String text) {
		if (this.writeEnabled) {
			if (this.outputStream != null) {
				try {
					this.outputStream.write(ByteUtils.toBytes(text));
					this.outputStream.flush();
				} catch (Exception e) {
					throw new ConnectorException(607, formatError("Failed to write XML to output stream \"{0}\".", ConnectorException.describe(e)));
				}

				if (this.recordingEnabled) {
					this.outputContent.append(text);
				}
			} else {
				StreamPipe pipe = this.getPipe();
				if (pipe != null && pipe.isOutputPiped() && pipe.isOutputOpen()) {
					boolean[] done = new boolean[2];
					done[0] = false;
					pipe.setOutputData(text);
					pipe.fireEvent(-1, 2, done);
				}

				if (this.outputFileNames.length() > 0) {
					// The overwrite check runs only before the first open, so later chunks of the
					// same document keep appending to the file this object created.
					if (this.outputFileStream == null && !this.isOverwrite() && (new File(this.outputFileNames.getValue())).exists()) {
						throw new ConnectorException(111, "OutputFile already exists and Overwrite is False.");
					}

					try {
						if (this.outputFileStream == null) {
							this.outputFileStream = new FileOutputStream(this.outputFileNames.getValue());
						}

						this.outputFileStream.write(ByteUtils.toBytes(text));
						this.outputFileStream.flush();
					} catch (Exception e) {
						// Closing here also resets bytesWritten, so the next chunk counts as a
						// document start.
						this.closeFileStream();
						throw new ConnectorException(607, formatMessage("Failed to write XML to file \"{0}\": {1}.", this.outputFileNames.getValue(), ConnectorException.describe(e)));
					}

					if (this.recordingEnabled) {
						this.outputContent.append(text);
					}
				} else {
					this.outputContent.append(text);
				}
			}
		}

		if (this.listener != null) {
			this.listener.onOutput(this.nestingLevel, text);
		}

	}
}
