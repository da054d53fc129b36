/*
 * A block cipher mode whose constructor expands the key into 32 round keys through BlockCipherCore
 * and marks itself ready. transform decrypts the current block when mode is 3 or 4 and encrypts it
 * for any other mode.
 */
package RentaTor;

class KeyedCipherMode extends BlockCipherMode {

  private int[] roundKeys = new int[32];

  KeyedCipherMode(byte[] key, byte[] iv, int paddingMode, int mode, int length) {
    super(iv, 8, 8, paddingMode, mode, length);
    BlockCipherCore.expandKey(key, 0, roundKeys);
    keyInitialized = true;
    cipherInitialized = true;
  }

  @Override
  protected void transform() throws Exception {
    if ((this.mode == 4) || (this.mode == 3)) {
      BlockCipherCore.decryptBlock(this.block, roundKeys);
    } else {
      BlockCipherCore.encryptBlock(this.block, roundKeys);
    }
  }

}
