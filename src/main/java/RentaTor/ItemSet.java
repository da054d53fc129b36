/*
 * Decodes a DER structure holding an optional context-tagged [0] list of primary items, followed
 * by an optional [1] list of secondary items.
 */
package RentaTor;

import java.util.Vector;

class ItemSet {

	/**
	 * Stays null when the matching tagged block is absent; it is an empty vector when the block is
	 * present but empty.
	 */
	public Vector<PrimaryItem> primaryItems = null;
	public Vector<SecondaryItem> secondaryItems = null;

	public void decode(DerReader din, int tag) {

		din.enter(tag);

		if (din.hasMore()) {
			
			if (din.peekTag() == 0xA0) {
				din.enter(0xa0);
				this.primaryItems = new Vector<PrimaryItem>();
				while (din.hasMore()) {
					PrimaryItem item = new PrimaryItem();
					item.decode(din);
					this.primaryItems.add(item);
				}
				din.exit();
			}

			if (din.hasMore() && din.peekTag() == 0xa1) {
				din.enter(0xa1);
				this.secondaryItems = new Vector<SecondaryItem>();
				while (din.hasMore()) {
					SecondaryItem item = new SecondaryItem();
					item.decode(din);
					this.secondaryItems.add(item);
				}
				din.exit();
			}

		}
		din.exit();
	}
}
