/*
 * ASN element with tag 0x30 that holds a key element followed by a table definition. encode writes
 * both into a scratch writer and wraps them under the tag. decode reads them in the same order and
 * stops at the first part that fails, returning that offset.
 */
package RentaTor;

class PairCodec extends AsnElement {

  KeyElement keyCodec = new KeyElement();
  BaseTableDefinition valueCodec = new BaseTableDefinition();

  public PairCodec() {
    tag = 0x30;
  }

  @Override
  public void encode(AsnWriter out) throws ConnectorException {
    AsnWriter temp = new AsnWriter();
    keyCodec.encode(temp);
    valueCodec.encode(temp);
    temp.wrap(tag);
    out.write(temp.toByteArray());
  }

  @Override
  protected int decode(byte[] buffer, int offset) {
    offset = keyCodec.read(buffer, offset);
    if (!keyCodec.decoded) {
      return offset;
    }
    offset = valueCodec.read(buffer, offset);
    if (!valueCodec.decoded) {
      return offset;
    }
    // readEnd runs only after both parts have decoded.
    return readEnd(buffer, offset);
  }
}
