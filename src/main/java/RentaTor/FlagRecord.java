/*
 * A BinaryRecord of type 192 that holds an int of flags in field 0 and four long timestamps in
 * fields 1 to 4. Each getter passes 0 to its decode call, except the expiry getter, which passes
 * -1.
 */
package RentaTor;

class FlagRecord extends BinaryRecord {
  
  public FlagRecord() {
    // The modified time is seeded from convertTime(17L) before the record type is set.
    setModifiedTime(convertTime(17L));
    setRecordType(192);
  }
  public int getFlags() {
    return decodeInt(getField(0), 0);
  }
  public long getCreatedTime() {
    return decodeLong(getField(1), 0L);
  }
  public long getModifiedTime() {
    return decodeLong(getField(2), 0L);
  }
  public long getAccessTime() {
    return decodeLong(getField(3), 0L);
  }
  public long getExpiryTime() {
    return decodeLong(getField(4), -1L);
  }
  public void setCreatedTime(long value) {
    // setField takes the encoded value first and the field index second, the reverse of getField's
    // single index argument.
    setField(encodeLong(value), 1);
  }
  public void setModifiedTime(long value) {
    setField(encodeLong(value), 2);
  }
  public void setAccessTime(long value) {
    setField(encodeLong(value), 3);
  }
  public void setExpiryTime(long value) {
    setField(encodeLong(value), 4);
  }
}
