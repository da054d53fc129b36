/*
 * Wraps a binary record whose numbered elements hold a name, title, two longs, an int and a
 * property table; setters encode into elements 0–4, getters decode elements 2, 3, 4 and 9.
 */
package RentaTor;

import java.util.Hashtable;

class ConfigHeader

  extends BinaryRecord

{
  public long getLength()
  {
    // Reads element 2, the slot setOffset encodes into.
    return readLong(getElement(2), 4294967295L);
  }

  public int getFlags()
  {
    return readInt(getElement(3), 65535);
  }

  public long getCount()
  {
    // Reads element 4, which setSize writes and the constructor fills.
    return readLong(getElement(4), 0L);
  }

  public Hashtable getProperties()
  {
    return readTable(getElement(9));
  }

  public void setName(String name)
  {
    setElement(encodeString(name), 0);
  }

  public void setTitle(String title)
  {
    setElement(encodeString(title), 1);
  }

  public void setOffset(long offset)
  {
    setElement(encodeLong(offset), 2);
  }

  public void setFlags(int flags)
  {
    setElement(encodeInt(flags), 3);
  }

  public void setSize(long size)
  {
    setElement(encodeLong(size), 4);
  }

  public ConfigHeader()
  {
    // Every new header starts with element 4 set and tag 192.
    setSize(resolveLong(16L));
    
    setTag(192);
  }
}
