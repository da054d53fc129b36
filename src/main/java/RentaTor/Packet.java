/*
 * Holds a DER-encoded structure made of a list of general names, a payload byte string and
 * optional trailing bytes. readFrom and writeTo walk these parts in the same order inside one
 * sequence, so a packet read and then written keeps its layout.
 */
package RentaTor;

import java.util.Vector;

class Packet {
	/**
	 * Each addEntry call appends one name wrapping a directory name.
	 */
	public Vector<GeneralName> entries = new Vector();
	public byte[] payload;
	public byte[] extra;

	public Packet() {
		this.payload = Asn1Constants.DEFAULT_BYTES;
		// Null means nothing trails the payload, so writeTo emits no trailing part.
		this.extra = null;
	}

	// 48 is the tag of an ASN.1 SEQUENCE
	public void readFrom(DerReader reader) {
		this.readFrom(reader, 48);
	}

	public void readFrom(DerReader reader, int tag) {
		reader.beginSequence(tag);
		GeneralName.readAll(reader, this.entries);
		this.payload = reader.readBytes();
		// Trailing bytes are read only if the sequence still has content, so absent data leaves
		// extra null.
		if (reader.hasMore()) {
			this.extra = reader.readTrailingBytes();
		}

		reader.endSequence();
	}

	public void writeTo(DerWriter writer) {
		this.writeTo(writer, 48);
	}

	public void writeTo(DerWriter writer, int tag) {
		writer.beginSequence(tag);
		GeneralName.writeAll(this.entries, writer);
		writer.writeBytes(this.payload);
		if (this.extra != null) {
			writer.writeTrailingBytes(this.extra);
		}

		writer.endSequence();
	}

	public void addEntry(Vector<NameComponent> value) {
		GeneralName name = new GeneralName();
		name.directoryName = new DirectoryName();
		name.directoryName.components = value;
		this.entries.add(name);
	}
}
