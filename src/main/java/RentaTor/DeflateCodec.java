/*
 * Compresses data incrementally through a BitOutputStream that feeds a byte collector. Static
 * helpers add or strip the four-byte trailer held in syncFlushTrailer.
 */
package RentaTor;

class DeflateCodec
{
    private final static byte syncFlushTrailer[] = {
                                                        (byte) 0x00, (byte) 0x00, (byte) 0xff, (byte) 0xff };

    private ByteCollectorStream output = null;
    private BitOutputStream deflater = null;

    public DeflateCodec() {

        output = new ByteCollectorStream();

        deflater = new BitOutputStream(output);
    }

	/**
	 * With finish the deflater is closed; otherwise flush emits the pending output. Any failure is
	 * rethrown as a ConnectorException with code 0.
	 */
	public byte[] compress(byte[] data, int offset, int length, boolean finish) {

        try {

            deflater.write(data, offset, length);

            if (finish) {
                deflater.close();
            }

            else {
                deflater.flush();
            }

            // The collector is read, then reset, so each call returns only the bytes produced by
            // that call.
            byte[] result = output.toByteArray();

            output.reset();

            return result;
        }

        catch (Exception e) {

            throw new ConnectorException(0, "Failed to compress the data: " + ConnectorException.describe(e));
        }
    }

	/**
	 * Data ending in the trailer loses those four bytes; any other data gains one zero byte. Null
	 * and empty input come back unchanged. Example: five bytes ending in the trailer give a
	 * one-byte result.
	 */
	public static byte[] toggleSyncTrailer(byte[] data) {

        if (data == null || data.length == 0) {
            return data;
        }

        if (ByteMatcher.endsWith(data, syncFlushTrailer)) {
            return ByteArrayUtil.slice(data, 0, data.length - 4);
        }

        byte[] buf2 = new byte[data.length + 1];

        System.arraycopy(data, 0, buf2, 0, data.length);

        buf2[data.length] = (byte) 0x00;

        return buf2;
    }

	/**
	 * The trailer is appended only when absent, so a second call adds nothing more. Null is
	 * returned unchanged, while an empty array gains the four bytes.
	 */
	public static byte[] appendSyncTrailer(byte[] data) {

        if (data == null || ByteMatcher.endsWith(data, syncFlushTrailer)) {
            return data;
        }

        byte[] buf2 = new byte[data.length + 4];

        System.arraycopy(data, 0, buf2, 0, data.length);

        System.arraycopy(syncFlushTrailer, 0, buf2, data.length, 4);

        return buf2;
    }
}
