/*
 * Holder for the string decryptPayload extracts from decrypted cleartext.
 */
package com.fentalix.screensaver.content.util;

/**
 * 解密得到的值
 */

public final class DecodedValue {
	private String value;

	public final String getValue() {
		return value;
	}

	public final void setValue(String value) {
		this.value = value;
	}

}
