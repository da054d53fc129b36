/*
 * Decodes and encodes the ASN.1 GeneralName choice. decode fills exactly one field, chosen by the
 * context-specific tag it peeks from the stream, and encode writes the first non-null field back
 * under that same tag. The static sequence helpers run these single-value calls between
 * beginSequence and endSequence on the shared decoder or encoder. The caller therefore positions
 * the stream at the sequence tag and gets every element appended to its vector.
 */
package RentaTor;

import java.util.Vector;

class GeneralName {

        public OtherName otherName = null;

        public String rfc822Name = null;
        public String dNSName = null;
        public X400Address x400Address = null;
        public DistinguishedName directoryName = null;
        public EDIPartyName ediPartyName = null;
        public String uniformResourceIdentifier = null;
        public String iPAddress = null;
        public String registeredID = null;


        public void decode(Asn1Decoder decoder)
        {
            // The tag is only peeked, and each branch then reads the whole element itself, passing
            // the tag on to nested decoders. In BER, 0x8n is a primitive context tag [n] and 0xan
            // is a constructed one.
            int tagType = decoder.peekTag();

            // Context-specific tags of the GeneralName choice
            switch (tagType)
            {
                case 0x81:
                    rfc822Name = decoder.readString();
                    break;

                case 0x82:
                    dNSName = decoder.readString();
                    break;

                case 0x86:
                    uniformResourceIdentifier = decoder.readString();
                    break;

                case 0x87:
                    iPAddress = decoder.readIpAddress();
                    break;

                case 0x88:
                    registeredID = decoder.readObjectIdentifier();
                    break;

                case 0xa0:
                    otherName = new OtherName();
                    otherName.decode(decoder, tagType);
                    break;

                case 0xa3:
                    x400Address = new X400Address();
                    x400Address.decode(decoder, tagType);
                    break;

                case 0xa4:
                    // Unlike the other constructed choices, the explicit [4] wrapper is opened and
                    // closed here, and the DistinguishedName decodes only its inner content.
                    decoder.beginSequence(tagType);
                    directoryName = new DistinguishedName();
                    directoryName.decode(decoder);
                    decoder.endSequence();
                    break;

                case 0xa5:
                    ediPartyName = new EDIPartyName();
                    ediPartyName.decode(decoder, tagType);
                    break;

                default:
                    throw new ConnectorException(446, "Unsupported GeneralName tag " + tagType);
            }
        }

        public void encode(Asn1Encoder encoder)
        {
            // Only one field is written, and the checks run in a fixed order: if both dNSName and
            // uniformResourceIdentifier are set, only dNSName goes out, under 0x82. With every
            // field null, nothing is written and an exception is thrown.
            if (otherName != null)
                otherName.encode(encoder, 0xa0);
            else if (rfc822Name != null)
                encoder.writeValue(0x81, ByteUtil.toBytes(rfc822Name));
            else if (dNSName != null)
                encoder.writeValue(0x82, ByteUtil.toBytes(dNSName));
            else if (x400Address != null)
                x400Address.encode(encoder, 0xa3);
            else if (directoryName != null)
            {
                encoder.beginSequence(0xa4);
                directoryName.encode(encoder);
                encoder.endSequence();
            }
            else if (ediPartyName != null)
                ediPartyName.encode(encoder, 0xa5);
            else if (uniformResourceIdentifier != null)
                encoder.writeValue(0x86, ByteUtil.toBytes(uniformResourceIdentifier));
            else if (iPAddress != null)
                encoder.writeValue(0x87, ByteUtil.toBytes(iPAddress));
            else if (registeredID != null)
                encoder.writeObjectIdentifier(0x88, registeredID);
            else
                throw new ConnectorException(445, "GeneralName must be specified.");

        }

        public static void decodeSequence(Asn1Decoder decoder, Vector<GeneralName> names)
        {
            // 0x30 is the universal SEQUENCE tag; the overload that takes a tag serves implicitly
            // tagged lists.
            decodeSequence(decoder, 0x30, names);
        }

        public static void decodeSequence(Asn1Decoder decoder, int tag, Vector<GeneralName> names)
        {
            // Every element up to the end of the sequence is decoded as one GeneralName and
            // appended. Entries already in the vector stay, and an unsupported element tag stops
            // the loop with the exception from decode.
            decoder.beginSequence(tag);

            while (decoder.hasMoreElements()) {
                GeneralName name = new GeneralName();
                name.decode(decoder);
                names.add(name);
            }

            decoder.endSequence();
        }

        public static void encodeSequence(Vector<GeneralName> names, Asn1Encoder encoder)
        {
            encodeSequence(names, 0x30, encoder);
        }

        public static void encodeSequence(Vector<GeneralName> names, int tag, Asn1Encoder encoder)
        {
            // Names are written in vector order. An empty vector yields an empty sequence, and any
            // element with no field set stops encoding with an exception.
            encoder.beginSequence(tag);
            for (int i=0; i < names.size(); i++)
            {
                names.get(i).encode(encoder);
            }
            encoder.endSequence();
        }

}
