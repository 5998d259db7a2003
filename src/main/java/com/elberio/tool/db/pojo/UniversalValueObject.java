/*
 * Holds named values of any type in a HashMap, with names upper-cased on both store and lookup, so
 * "score" and "SCORE" are one entry. Typed getters read a value through its toString() and parse
 * it. The overloads that take a default return it only when the name is absent or mapped to null.
 */
package com.elberio.tool.db.pojo;

import android.annotation.SuppressLint;

import java.util.HashMap;

/**
 * Silences the lint warning for toUpperCase() without a Locale. Keys use the default locale on
 * both set and get.
 */
@SuppressLint("DefaultLocale")
public class UniversalValueObject {

	/**
	 * Package-private, so classes in this package can reach the map directly and skip the key
	 * upper-casing.
	 */
	HashMap<String, Object> fields = null;

	public UniversalValueObject() {
		fields = new HashMap<String, Object>();
	}

	/**
	 * def is used only when the entry is missing or null; an empty string is returned as it is.
	 */
	public String getString(String name, String def) {
		String ret = getString(name);
		if (ret == null) {
			ret = def;
		}
		return ret;
	}

	public String getString(String name) {
		Object value = get(name);
		return value == null ? null : value.toString();
	}

	public Object get(String name) {
		// A null name throws NullPointerException at toUpperCase().
		return fields.get(name.toUpperCase());
	}

	public void set(String name, Object value) {
		fields.put(name.toUpperCase(), value);
	}

	public void setString(String name, String value) {
		set(name, value);
	}

	/**
	 * A present value is parsed, not checked. A stored "abc", or a Double 2.5 from setDouble,
	 * throws NumberFormatException instead of returning def.
	 */
	public int getInt(String name, int def) {
		Object ret = get(name);
		if (ret != null) {
			return getInt(name);
		}
		return def;
	}

	/**
	 * A missing entry parses "0" and gives 0.
	 */
	public int getInt(String name) {
		return Integer.valueOf(getString(name, "0"));
	}

	public void setInt(String name, int value) {
		set(name, value);
	}

	public void setDouble(String name, double value) {
		set(name, value);
	}

	public double getDouble(String name) {
		return getDbl(name);
	}

	public double getDouble(String name, double def) {
		Object ret = get(name);
		if (ret != null) {
			return getDouble(name);
		}
		return def;
	}

	/**
	 * A missing entry parses "0.00" and gives 0.0.
	 */
	public double getDbl(String name) {
		return Double.valueOf(getString(name, "0.00"));
	}

	public float getFloat(String name) {
		return Float.valueOf(getString(name, "0.0"));
	}

	public void setFloat(String name, float value) {
		set(name, value);
	}

	public float getFloat(String name, float def) {
		Object ret = get(name);
		if (ret != null) {
			return getFloat(name);
		}
		return def;
	}

	public long getLong(String name, long def) {
		Object ret = get(name);
		if (ret != null) {
			return getLong(name);
		}
		return def;
	}

	public long getLong(String name) {
		return Long.valueOf(getString(name, "0"));
	}

	public char getChar(String name, char def) {
		Object ret = get(name);
		if (ret != null) {
			return getChar(name);
		}
		return def;
	}

	public char getChar(String name) {
		// A missing entry gives "", so charAt(0) throws StringIndexOutOfBoundsException. A char
		// stored with setChar comes back as itself.
		return getString(name, "").charAt(0);
	}

	public short getShort(String name, short def) {
		Object ret = get(name);
		if (ret != null) {
			return getShort(name);
		}
		return def;
	}

	public short getShort(String name) {
		return Short.valueOf(getString(name, "0"));
	}

	public void setShort(String name, short value) {
		set(name, value);
	}

	public void setChar(String name, char value) {
		set(name, value);
	}

	public boolean getBoolean(String name, boolean def) {
		Object ret = get(name);
		if (ret != null) {
			return getBoolean(name);
		}
		return def;
	}

	public boolean getBoolean(String name) {
		// Boolean.valueOf is true only for "true" in any letter case, so "1" or "yes" read as
		// false.
		return Boolean.valueOf(getString(name, "false"));
	}

	public void setBoolean(String name, boolean value) {
		set(name, value);
	}

	@Override
	public String toString() {
		return "UniversalValueObject [fields=" + fields + "]";
	}
}
