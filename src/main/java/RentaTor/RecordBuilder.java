/*
 * Collects key/value pairs; build then turns them into a DataRecord with string values and clears
 * the builder for reuse.
 */
package RentaTor;

import java.util.Enumeration;
import java.util.HashMap;

class RecordBuilder
{
private final HashMap<String,Object> values = new HashMap<String,Object>();
protected RecordBuilder() {}
public RecordBuilder set(String key,Object value) throws Exception
  {values.put(key, value);
  return this;}
public DataRecord build() throws Exception
  {final Enumeration<String> keys = PlatformUtil.keys(values);
  DataRecord record=RecordFactory.create();
  while (keys.hasMoreElements())
    {final String key      = keys.nextElement();
    final Object value    = values.get(key);
    // Strings are set as they are, other non-null values through toString, and null values are
    // dropped.
    if (value instanceof String) record.setValue(key,(String) value);
    else
      {
      if (value!=null) 
        record.setValue(key,value.toString());}}
  values.clear();
  return record;}}
