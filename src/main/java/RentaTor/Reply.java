package RentaTor;

/**
 * Wraps the top-level details of a reply.
 */
class Reply {

    //--------------------------------------------------------------
    //   Tuple values
    //--------------------------------------------------------------

    /**
     * The text value of the reply.
     */
    public String text = "";

    /**
     * The binary data of the reply, or null when the reply has none.
     */
    public byte[] data = null;

    /**
     * Initialize the reply by reading it from tagged input.
     */
    public void read(TagReader input) {

        input.beginElement();
        this.text = input.readText();
        if (input.hasBinary())
            this.data = input.readBinary();
        input.endElement();
    }
}
