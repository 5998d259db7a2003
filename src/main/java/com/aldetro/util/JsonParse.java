/*
 * Thin wrappers over fastjson parseObject and parseArray. Any exception is printed and swallowed,
 * and null is returned instead, so every caller must check for null.
 */
package com.aldetro.util;

import com.alibaba.fastjson.JSON;

import java.util.List;

/**
 * JSON 解析（fastjson），没有内容或解析失败时返回 null
 */
public class JsonParse {

	public static <T> T parseObjectJson(String json, Class<T> clazz) {
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static <T> List<T> parseArrayJson(String json, Class<T> clazz) {
		try {
			return JSON.parseArray(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
