/*
 * Hashes a string's UTF-8 bytes with MD5, giving 32 uppercase hex digits; any failure is rethrown
 * unchecked.
 */
package com.elberio.tool.utils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 返回字符串的 MD5 值（32 位十六进制）
	 */
	public String getMD5ofStr(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking maps a negative byte into 0–255 so each byte yields exactly two digits,
				// e.g. -1 gives FF and 10 gives 0A.
				sb.append(String.format("%02X", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
