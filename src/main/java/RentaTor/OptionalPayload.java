package RentaTor;

class OptionalPayload {

  public StandardPayload standardPayload = null;
  public ExtendedPayload extendedPayload = null;

  public void read(AsnReader in) {
    int length = in.readLength();

    // 0xA0 marks the extended form
    if (length == 0xA0) {
      extendedPayload = new ExtendedPayload();
      extendedPayload.read(in, length);
    }
 
    else {
      standardPayload = new StandardPayload();
      standardPayload.read(in);
    }
  }

}
