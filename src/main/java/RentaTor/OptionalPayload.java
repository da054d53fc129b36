/*
 * Picks one of two payload forms by peeking the next tag. Only the chosen field is filled, the
 * other stays null, and only the extended reader is handed the peeked tag.
 */
package RentaTor;

class OptionalPayload {

  public StandardPayload standardPayload = null;
  public ExtendedPayload extendedPayload = null;

  public void read(AsnReader in) {
    int tag = in.peekTag();

    // 0xA0 marks the extended form
    if (tag == 0xA0) {
      extendedPayload = new ExtendedPayload();
      extendedPayload.read(in, tag);
    }
 
    else {
      standardPayload = new StandardPayload();
      standardPayload.read(in);
    }
  }

}
