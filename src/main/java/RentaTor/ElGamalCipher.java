package RentaTor;

import java.math.BigInteger;

/**
 * Low level class which implements the ElGamal Asymmetric algorithm.
 */
public class ElGamalCipher extends AsymmetricAlgorithm {

    //-----------------------------------------------------------
    // Members
    //-----------------------------------------------------------

    /**
     * The public modulus.
     */
    private BigInteger modulus = null;

    /**
     * A generator of residues modulo modulus.
     */
    private BigInteger generator = null;

    /**
     * The public key.
     */
    private BigInteger publicKey = null;

    /**
     * The private key used for decryption.
     */
    private BigInteger privateKey = null;

    /**
     * Constructor.
     */
    public ElGamalCipher() {
        legalKeySizes = new KeySizes[] {
                new KeySizes(
                        512, 4096, 64)
        };
        keySize = 1024;
    }

    //-----------------------------------------------------------
    // AsymmetricAlgorithm Implementation
    //-----------------------------------------------------------

    @Override
    public byte[] decrypt(byte[][] rgData) throws DataException {
        // decrypt with the private key
        return decryptBlock(rgData);
    }

    @Override
    public byte[][] encrypt(byte[] rgb) throws DataException {
        // encrypt using the public key
        return encryptBlock(rgb);
    }

    @Override
    public void init(ElGamalParameters parameters) throws DataException {

        // modulus is required
        BigInteger temporary = null;
        if (parameters.p == null ||
                (temporary = new BigInteger(1, parameters.p)).intValue()== 0 ||
                parameters.g == null ||
                parameters.y == null)
            throw new DataException("Specified ElGamal parameters are invalid.");
        else {
            // key size follows the modulus length
            keySize = temporary.bitLength();
            modulus = temporary;

            // load generator
            generator = new BigInteger(1, parameters.g);

            // load public key if supplied
            if (parameters.y != null)
                publicKey = new BigInteger(1, parameters.y);

            // load private key, if present
            if (parameters.x != null)
                privateKey = new BigInteger(1, parameters.x);
        }
    }

    private byte[] decryptBlock(byte[][] rgData) throws DataException {

        // argument check
        if (rgData == null)
            throw new MissingArgumentException("rgb");

        // validate
        else if (rgData.length != 2)
            throw new DataException("Invalid ElGamal data.");
        if (generator == null)
            throw new DataException("ElGamal parameters not set.");
        else if (privateKey == null)
            throw new DataException("Cannot decrypt without a private key.");

        // get the modulus byte length, we will compare to the output to ensure it is valid
        int cbModulus = (modulus.bitLength() + 7) / 8;

        // structure the cipher text
        BigInteger acipherText = new BigInteger(1, rgData[0]);
        BigInteger bcipherText = new BigInteger(1, rgData[1]);

        // a ^ (modulus - 1 - privateKey) * b mod modulus recovers the padded message
        BigInteger bdecoded = acipherText
                .modPow(modulus.subtract(BigInteger.ONE).subtract(privateKey), modulus)
                .multiply(bcipherText).mod(modulus);

        // convert to bytes
        byte[] rgDecoded = bdecoded.toByteArray();

        // check the length
        if (rgDecoded.length > cbModulus)
            throw new DataException("Invalid cipher text length.");

        // the leading block type byte must not be above 2
        else if (rgDecoded[0] > 2)
            throw new DataException("Invalid cipher text. The data may not have been encrypted with the public key corresponding to the specified private key data.");

        // find the end of the padding
        int ipadMax;
        for (ipadMax = 1; ipadMax < rgDecoded.length && rgDecoded[ipadMax] != 0; ipadMax++) {}

        // we need at least 8 octets of padding
        if (ipadMax < 9)
            throw new DataException("Inadequate amount of padding in encrypted message.");
        else if (ipadMax == rgDecoded.length)
            throw new DataException("No delimiter between padding and encrypted data found.");

        // return what we have
        byte[] rgData1 = new byte[rgDecoded.length - ipadMax - 1];
        System.arraycopy(
                rgDecoded, ipadMax + 1, rgData1, 0, rgData1.length);
        return rgData1;
    }

    public byte[][] encryptBlock(byte[] rgData) throws DataException {

                // argument check
        if (rgData == null)
            throw new MissingArgumentException("rgb");

        // validate
        if (generator == null)
            throw new DataException("ElGamal parameters not set.");

        // get the modulus byte length, we will compare to the output to ensure it is valid
        int cbModulus = (modulus.bitLength() + 7) / 8;

        // check to see if the data to encrypt is too long
        if (rgData.length > cbModulus - 11)
            throw new DataException("Message too long.");

        // try to encrypt
        byte[] rgDataResized = new byte[cbModulus];

        // block type marker
        rgDataResized[1] = 0x02;

        // fill the padding with random data
        RandomBytes.fill(rgDataResized, 2, cbModulus - rgData.length - 3);

        // replace any zero bytes with 0x01, per PKCS #1 standard
        for (int ipadMax = 2; ipadMax < (cbModulus - rgData.length) - 1; ipadMax++)
            if (rgDataResized[ipadMax] == 0)
                rgDataResized[ipadMax] = 0x01;

        // add the data to the padding
        System.arraycopy(
                rgData, 0, rgDataResized, cbModulus - rgData.length, rgData.length);

        // the entire value has now been written to rgDataResized
        BigInteger m = new BigInteger(1, rgDataResized);

        // get the random value.  this value is limited to key size - 1 bits
        BigInteger k = new BigInteger(1, RandomBytes.nextBits(keySize - 1));

        // draw again once if k exceeds modulus - 1
        if (k.compareTo(modulus.subtract(BigInteger.ONE)) > 0)
            k = new BigInteger(1, RandomBytes.nextBits(keySize - 1));

        // return the computed cipherText pair
        byte[][] rgrgData = new byte[2][];
        rgrgData[0] = generator.modPow(k, modulus).toByteArray();
        rgrgData[1] = m.multiply(publicKey.modPow(k, modulus)).mod(modulus).toByteArray();

        // we're finished, return the value
        return rgrgData;
    }
}
