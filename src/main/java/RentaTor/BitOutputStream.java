package RentaTor;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Adapted {@link OutputStream} to accept bits.
 */
class BitOutputStream extends OutputStream {
    protected BitWriter compressor = null;
    protected BlockEncoder encoder = null;

    protected boolean started = false;
    boolean closed = true;

    /**
     * Initializes the <code>BitOutputStream</code> object.
     */
    public BitOutputStream() {
        this.compressor = null;
        this.encoder = null;

        this.closed = false;
    }

    /**
     * Initializes the <code>BitOutputStream</code> object.
     *
     * @param out Output stream to write to.
     */
    public BitOutputStream(OutputStream out) {
        this.compressor = new StreamBitWriter(out, null);
        this.encoder = new BlockEncoder(this.compressor);

        this.started = false;
        this.closed = false;
    }

    /**
     * Passes the last-block flag to the underlying writer, if there is one.
     *
     * @param last The flag to pass.
     */
    void setLastBlock(boolean last) {
        if (this.compressor != null) {
            this.compressor.setLastBlock(last);
        }
    }

    protected void writeHeader() throws IOException {
    }

    protected void writeTrailer() throws IOException {
    }

    void writeByte(int b) {
        this.encoder.write(b);
    }

    protected void writeCode(int c) throws IOException {
        this.encoder.writeCode(c);
    }

    @Override
    public void write(int b) throws IOException {
        byte[] bt = new byte[1];

        bt[0] = ((byte) b);

        this.write(bt, 0, 1);
    }

    @Override
    public void write(byte[] b) throws IOException {
        this.write(b, 0, b.length);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (this.closed) {
            throw (new IOException("Output stream was already closed."));
        }

        if (((off < 0) || ((off + len) > b.length))) {
            throw (new ArrayIndexOutOfBoundsException("Array index out of bounds."));
        }

        if (this.started == false) {
            this.writeHeader();

            this.started = true;
        }

        this.encoder.write(b, off, len);
    }

    @Override
    public void close() throws IOException {
        if (this.closed) {
            return;
        }

        if (this.started == false) {
            this.writeHeader();
        }

        this.encoder.finish();
        this.writeTrailer();

        this.compressor.flush();
        this.compressor.close();

        this.closed = true;
    }

    @Override
    public void flush() throws IOException {
        if (this.closed) {
            throw (new IOException("Output stream was already closed."));
        }

        this.encoder.flush();
        this.compressor.flush();
    }
}
