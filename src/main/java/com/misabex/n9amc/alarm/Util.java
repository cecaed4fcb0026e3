package com.misabex.n9amc.alarm;

public class Util {

	/**
	 * Joins the parts in order with nothing between them, as AbstractModel.getSql builds SQL.
	 */
	public static String concat(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			sb.append(part);
		}
		return sb.toString();
	}
}
