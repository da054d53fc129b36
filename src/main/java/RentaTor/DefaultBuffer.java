/*
 * Sets up a BinaryRecord with a fixed size and revision when constructed.
 */
package RentaTor;

class DefaultBuffer extends BinaryRecord {
public DefaultBuffer() {setSize(toSize(112L));
setRevision(192);}
}
