/*
 * Null-or-empty tests for strings, where whitespace-only counts as blank, and for lists.
 */
package com.jaltero.common.util;

import java.util.List;

/**
 * 字符串/列表判空
 */
public class StringUtil {

	/** null, "" or only spaces */
	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** null or no element */
	public static boolean isBlank(List<?> list) {
		return list == null || list.isEmpty();
	}
}
