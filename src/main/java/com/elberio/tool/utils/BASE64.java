/*
 * Converts between text and Base64 with the Decoder package codec; no key is involved, and the
 * parameter named key is the text itself.
 */
package com.elberio.tool.utils;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import java.io.UnsupportedEncodingException;

public class BASE64 {

	public static String decryptBASE64(String key, String charsetName)
			throws Exception {
		// Decodes to bytes first, then builds a String in the given charset; an unknown charset
		// name throws.
		return new String((new BASE64Decoder()).decodeBuffer(key), charsetName);
	}

	public static String decryptBASE64(String key) throws Exception {
		return decryptBASE64(key, "UTF-8");
	}

	public static String encryptBASE64(String key, String charsetName)
			throws UnsupportedEncodingException {
		// Encodes the text's bytes in charsetName; the single-argument overloads use UTF-8.
		return (new BASE64Encoder()).encodeBuffer(key.getBytes(charsetName));
	}

	public static String encryptBASE64(String key) throws Exception {
		return encryptBASE64(key, "UTF-8");
	}
}
