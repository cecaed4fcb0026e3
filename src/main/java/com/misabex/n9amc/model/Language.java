/*
 * Holds one language setting string with its integer id; the single-string constructor leaves id
 * at 0.
 */
package com.misabex.n9amc.model;

public class Language {
	int id;
	String lan_setting;

	public Language() {
	}

	public Language(String lan_setting) {
		super();
		this.lan_setting = lan_setting;
	}

	public Language(int id, String lan_setting) {
		this.id = id;
		this.lan_setting = lan_setting;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLan_setting() {
		return lan_setting;
	}

	public void setLan_setting(String lan_setting) {
		this.lan_setting = lan_setting;
	}

}
