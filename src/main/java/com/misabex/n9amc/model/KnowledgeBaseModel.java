/*
 * Holds one knowledge-base entry: an integer id, a title, a description and a status id string,
 * filled either through one of its constructors or through setters.
 */
package com.misabex.n9amc.model;

public class KnowledgeBaseModel {
	private int id;
	private String kb_status_id, kb_title, kb_description;

	public KnowledgeBaseModel() {
	}

	/**
	 * The kb_id argument is stored as kb_status_id; this is the only constructor that sets it, and
	 * the others leave it null.
	 */
	public KnowledgeBaseModel(int id, String kb_id, String kb_title,
			String kb_description) {
		this.id = id;
		this.kb_status_id = kb_id;
		this.kb_title = kb_title;
		this.kb_description = kb_description;

	}

	public KnowledgeBaseModel(int id, String kb_title, String kb_description) {
		this.id = id;
		this.kb_title = kb_title;
		this.kb_description = kb_description;

	}

	/**
	 * Leaves id at 0, like the no-argument constructor, until setId is called.
	 */
	public KnowledgeBaseModel(String kb_title, String kb_description) {
		this.kb_title = kb_title;
		this.kb_description = kb_description;

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getKb_status_id() {
		return kb_status_id;
	}

	public void setKb_status_id(String kb_status_id) {
		this.kb_status_id = kb_status_id;
	}

	public String getKb_title() {
		return kb_title;
	}

	public void setKb_title(String kb_title) {
		this.kb_title = kb_title;
	}

	public String getKb_description() {
		return kb_description;
	}

	public void setKb_description(String kb_description) {
		this.kb_description = kb_description;
	}
}
