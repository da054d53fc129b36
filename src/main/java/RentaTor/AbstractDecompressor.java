package RentaTor;

/**
 * Base class that keeps the input window, the state and the
 * buffer holding the pending output.
 */

abstract class AbstractDecompressor {

	byte[] buffer;

	int bufferStart = 0;
	
	int bufferEnd = 0;
	
	byte[] input;

	// 0 = idle, 1 and 3 = working phases, 2 = finished
	int state = 0;

    long bytesRead = 0;

	PendingBuffer engine;
	
	int inputPos;
	
	int inputEnd;
	
	public void reset()
	{
		
		state = 0;
		bytesRead = 0;
	    engine.reset();
		
		bufferStart = 1;
		bufferEnd = 1;
	}
	public boolean isInputConsumed()
	{
		
		 return inputPos == inputEnd && engine.isFlushed();
	}
	public boolean isFinished()
	{
		return state == 2 && engine.isFlushed();
		
	}
	public boolean isIdle()
	{
		
		return state == 0 && engine.isFlushed();
		
	}
	public int readInput( byte[] b, int off, int len)
	 {
		int count = engine.drain(b,off,len);
		this.bytesRead += count;
		return count ;
	}
	
	public int flush( byte[] b, int off, int len )
	{
		if (engine.bitCount > 0)
		{
			// emit an empty stored block so the output ends on a byte boundary
			engine.writeBits(0, 3);
			engine.alignToByte();
			engine.writeBits(0, 16);
			engine.writeBits(65535, 16);
		}
		
            return engine.drain( b,off,len);
    }
	
	
	
	public abstract int decompress(byte[] b,int off, int len) throws ConnectorException;
	
	public void setInput( byte[] b, int off,int len)
	{
		this.input=b;
		this.inputPos=off;
		this.inputEnd=off+len;
		
	}
	public void setPhaseOne() {
		this.state=1;
	}
	public void setPhaseThree() {
		this.state=3;
		
	}
	int readByte()
	{
		  if (inputPos < inputEnd)
			  return input[inputPos++]& 0xff;
		return -1;
	}

}
