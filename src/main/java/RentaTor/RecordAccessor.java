/*
 * Gives typed getters and setters over the numbered fields of a BinaryRecord. Each accessor reads
 * or writes one fixed field index with one encoding, so a getter and setter for the same field
 * must keep the same index and codec. The constructor sets the record type and flags.
 */
package RentaTor;

/**
 * Typed accessors for the fields of a binary record.
 */
class RecordAccessor
    extends BinaryRecord
{

    public String getString() {
        return decodeString( getField( 0 ), null );
    }

    public long getLong() {
        return decodeLong( getField( 1 ), 0L );
    }

    public boolean getBoolean() {
        return decodeBoolean( getField( 2 ), false );
    }

    public int getIntValue() {
        return decodeInt( getField( 3 ) );
    }

    public int getIntValue2() {
        return decodeInt( getField( 4 ) );
    }

    public long getLongValue() {
        return decodeLong( getField( 9 ), (long) 0 );
    }

    public long getLongValue2() {
        // Field 10 uses the var-long codec, while fields 1 and 9 use decodeLong and encodeLong, so
        // the paired accessors cannot be mixed.
        return decodeVarLong( getField( 10 ), (long) 0 );
    }

    /**
     * These only test whether field 3, 4, 5, 9 or 10 is present; field 5 has no getter here, only
     * setPayload.
     */
    public boolean hasFlag3() {
        return hasField(3);
    }

    public boolean hasFlag4() {
        return hasField(4);
    }

    public boolean hasFlag5() {
        return hasField(5);
    }

    public boolean hasFlag9() {
        return hasField(9);
    }

    public boolean hasFlag10() {
        return hasField(10);
    }

    public void setString( String value ) {
        setField(encodeString( value ), 0);
    }

    public void setLong( long value ) {
        setField( encodeLong( value ), 1);
    }

    public void setBoolean( boolean value ) {
        setField( encodeBoolean( value ), 2);
    }

    public void setIntValue( int value ) {
        setField( encodeInt( value ), 3);
    }

    public void setIntValue2( int value ) {
        setField( encodeInt( value ), 4);
    }

    public void setPayload( PayloadValue value ) {
        setField( value, 5);
    }

    /**
     * Field 6 can be set but has no getter or presence check in this class.
     */
    public void setValueRecord( RecordValue value ) {
        setField( value, 6);
    }

    public void setLongValue( long value ) {
        setField( encodeLong( value ), 9);
    }

    public void setLongValue2( long value ) {
        setField( encodeVarLong( value ), 10);
    }


    public RecordAccessor() {
        // The type is stored var-long encoded, like field 10.
        setType( encodeVarLong( (long) 18 ) );
        setFlags( 192 );
    }
}
