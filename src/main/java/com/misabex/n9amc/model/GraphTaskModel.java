package com.misabex.n9amc.model;

/**
 * The open and close task counts of the tasksgraph table, kept as the text they are stored as.
 */
public class GraphTaskModel {

	String open, close;

	public String getOpen() {
		return open;
	}
	public void setOpen(String open) {
		this.open = open;
	}
	public String getClose() {
		return close;
	}
	public void setClose(String close) {
		this.close = close;
	}
}
