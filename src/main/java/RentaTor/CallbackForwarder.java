/*
 * Adapts TransferCallbacks to a ProgressListener: only transfer events reach the listener, as
 * position and length, and every other callback returns without touching its cancel array.
 */
package RentaTor;

class CallbackForwarder implements TransferCallbacks {
	ProgressListener listener;

	public CallbackForwarder(ProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTransfer(byte[] data, String name, long position, int length) {
		// A null listener makes progress reports no-ops.
		if (this.listener != null) {
			this.listener.onProgress(position, length);
		}

	}

	@Override
	public void onHeaders(String[] headers, boolean[] cancel) {
	}

	@Override
	public void onRequest(String name, int first, int second, String value, boolean[] cancel) {
	}

	@Override
	public void onStatus(int status, boolean[] cancel) {
	}

	@Override
	public void onComplete(int status) {
	}
}
