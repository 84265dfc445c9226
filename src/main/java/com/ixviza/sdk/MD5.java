/*
 * Wraps EncryptUtils.md5 and rethrows its checked exception unchecked, so callers need no try
 * block.
 */
package com.ixviza.sdk;

import com.bridevan.sdk.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;

public class MD5 {

	public static String getMD5(String value) {
		try {
			return EncryptUtils.md5(value);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
