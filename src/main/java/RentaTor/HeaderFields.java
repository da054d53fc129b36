/*
 * Reads up to three integers from a sequence in an AsnReader. Tags 2, 128 and 129 are taken only
 * in that order and only when the tag comes next; an absent value stays 0.
 */
package RentaTor;

class HeaderFields
{
    public int tag2Value;
    public int tag128Value;
    public int tag129Value;

    public HeaderFields() {
        tag2Value = 0;
        tag128Value = 0;
        tag129Value = 0;
    }

	public void readFields(AsnReader reader) {

        reader.enterSequence();

        if (reader.hasMore()) {
            if (reader.peekTag() == 2) {
                tag2Value = reader.readInt();
            }
        }

        if (reader.hasMore()) {
            if (reader.peekTag() == 128) {
                tag128Value = reader.readInt();
            }
        }

        if (reader.hasMore()) {
            if (reader.peekTag() == 129) {
                tag129Value = reader.readInt();
            }
        }

        reader.exitSequence();
    }
}
