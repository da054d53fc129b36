package RentaTor;

import java.io.IOException;
import java.io.InputStream;

/**
 * Adapted {@link InputStream} to accept bits.
 */

class BitInputStream extends InputStream {
    private RefillCallback onEmpty = null;
    private BitReader bits = null;

    /**
     * Initializes an <code>BitInputStream</code> object.
     *
     * @param in A <code>BitReader</code> that represents the input stream
     *           to read.
     */
    public BitInputStream(BitReader in,
                          RefillCallback onEmpty) {
        this.bits = in;
        this.onEmpty = onEmpty;
    }

    /**
     * Reads a byte of data from this input stream.
     */
    @Override
    public int read() throws IOException {
        if (bits.needsInput()) {
            this.onEmpty.refill();
        }

        return (this.bits.readBits(8));
    }
}
