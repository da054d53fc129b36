/*
 * Reads and writes a DER SEQUENCE holding an algorithm OID and optional parameters. Decoding keeps
 * the raw parameter bytes and, for a few OIDs, also parses them into a typed object in parameters.
 * Encoding first rebuilds encodedParameters from that object for three of those OIDs, then writes
 * whatever encodedParameters holds. The two fields are shared between the calls, so an identifier
 * that is decoded and then encoded writes its parameters back in the same form.
 */
package RentaTor;

class AlgorithmIdentifier
{
    public void decode(DerReader in) {
        // 48 is the DER SEQUENCE tag
        decode(in, 48);
    }

    public String algorithm = "";
    public byte[] encodedParameters = null;
    // the decoded parameters of the algorithms handled below
    public Object parameters = null;
    
    
    /**
     * The calls must run in this order: beginSequence, readOid, optional parameters, endSequence.
     * The parameter branch relies on hasMoreData, so a sequence holding only the OID takes the
     * final else branch.
     */
    public void decode(DerReader in, int expectedTag) {
        in.beginSequence(expectedTag);
        algorithm = in.readOid();

        /* The AlgorithmIdentifier can be further decoded depending on
         * the values of the "algorithm" field.
         */

        
        if (in.hasMoreData()) {
            // 5 is the DER NULL tag
            if (in.peekTag() == 5)
            {
           		in.readNull();
           		// An empty array marks explicit NULL parameters, and null marks absent ones;
           		// encode relies on this difference, writing NULL for the first and nothing for the
           		// second.
           		encodedParameters = SharedConstants.EMPTY_BYTES;
            }
            else {
                // The raw element is kept even when a typed object is built from it, so encode can
                // still write these bytes when no re-encoding branch applies.
                encodedParameters = in.readElement();
                
                if (algorithm.equals("1.2.840.113549.1.1.10")) {
                	RsaPssParameters rsaps = new RsaPssParameters();
                	rsaps.decode(new DerReader(encodedParameters));
                    parameters = rsaps;
                }
                else if (algorithm.equals("1.2.840.113549.1.5.13")) {
                	Pbes2Parameters pbe2p = new Pbes2Parameters();
                	pbe2p.decode(new DerReader(encodedParameters));
                    parameters = pbe2p;
                }
                else if (algorithm.equals("1.2.840.113549.1.12.1.1")
                         || algorithm.equals("1.2.840.113549.1.12.1.2")
                         || algorithm.equals("1.2.840.113549.1.12.1.3")
                         || algorithm.equals("1.2.840.113549.1.12.1.4")
                         || algorithm.equals("1.2.840.113549.1.12.1.5")
                         || algorithm.equals("1.2.840.113549.1.12.1.6")) {
                    PbeParameters pp = new PbeParameters();
                    pp.decode(new DerReader(encodedParameters));
                    parameters = pp;
                }
                else if (algorithm.equals("1.2.840.10046.2.1")) {
                	DhParameters dhParams = new DhParameters();
                	dhParams.decode(new DerReader(encodedParameters));
                    parameters = dhParams;
                }
            }
        }
        else {
            encodedParameters = null;
        }

        in.endSequence();
    }

    public void encode(DerWriter out) {
        encode(out, 48);
    }

    /**
     * Encodes the identifier with the given tag.
     * 
     * @param out
     *            the writer
     * @param tag
     *            the tag of the sequence
     */
    public void encode(DerWriter out, int tag) {
    	out.beginSequence(tag);

       	out.writeOid(algorithm);
        
        // For the three OIDs below, a non-null parameters object replaces any decoded bytes with a
        // fresh encoding. Any other OID leaves encodedParameters as it was.
        if (parameters != null) {
        	DerWriter o2 = new DerWriter();
            if (algorithm.equals("1.2.840.113549.1.1.10"))
            {
            	if(parameters instanceof RsaPssParameters)
            		((RsaPssParameters)parameters).encode(o2);
            	encodedParameters = o2.toByteArray();
            }
            else if (algorithm.equals("1.2.840.10046.2.1"))
             {
             	if(parameters instanceof DhParameters)
             		((DhParameters)parameters).encode(o2);
             	encodedParameters = o2.toByteArray();
             }
            else if (algorithm.equals("1.2.840.113549.1.5.13"))
            {
            	if(parameters instanceof Pbes2Parameters)
            		((Pbes2Parameters)parameters).encode(o2);
            	encodedParameters = o2.toByteArray();
            }
        }

        // This is a three-way choice: null writes no parameter field, a zero-length array writes
        // DER NULL, and anything else is copied in as already-encoded bytes.
        if (encodedParameters != null) {
            if (encodedParameters.length == 0)
                out.writeNull();
            else
                out.writeEncoded(encodedParameters);
        }
        out.endSequence();
    }
}
