/*
 * Builds an id by packing the clock, the object's identity hash and a random number into two
 * longs, writing both in base 64 and hashing the text with MD5.
 */
package com.elberio.tool.utils;

public class GeneratorUtils {
	
	public static final String chars64 = 
		    "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.$";

	private static final MD5 md5 = new MD5();

	public static final String generate(Object obj)
	{
		long long1 = System.currentTimeMillis()&0xFFFFFFFFL;

		long long2 = System.identityHashCode(obj);
		long long3 = randomLong(-2147483648L, 2147483648L)&0xFFFFFFFFL;
		long1 <<= 16;
		long1 += (long2&0xFFFF0000L)>>16;
		long3 += (long2&0xFFFF)<<32;
		String str = convert(long1, 6, chars64)+convert(long3, 6, chars64);
		return md5.getMD5ofStr(str);
	}

	public static long randomLong(long min, long max)
	{
		// Returns a value r with min <= r < max, because Math.random is always below 1.
		return (long)(Math.random()*(max-min))+min;
	}

	public static String convert(long x, int n, String d)
	{
		String r = "";
		if (x == 0)
		{
			// Zero yields "0", not d's first character.
			r = "0";
		}
		else
		{
			int m = (1 << n) -1;
			while (x!= 0)
			{
				// Uses the low n bits as an index into d and prepends that character, so
				// convert(65, 6, chars64) gives "BB". d needs at least 2^n characters.
				r = d.charAt((int)(m&x)) + r;
				x >>>= n;
			}
		}
		return r;
	}
}
