/*
 * Pairs raw key bytes with key parameters as a KeySpec, keeping the given references without
 * copying.
 */
package RentaTor;

import java.security.spec.KeySpec;

class KeyMaterialSpec implements KeySpec {
	private KeyParameters params;
	private byte[] keyBytes;
	public KeyMaterialSpec(byte[] keyBytes, KeyParameters params) {
		this.params = params;
		this.keyBytes = keyBytes;
	}
}
