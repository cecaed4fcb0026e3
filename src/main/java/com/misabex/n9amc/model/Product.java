/*
 * Holds one product's identifiers, price and tax details as plain fields with getters and setters,
 * with no validation, parsing or conversion.
 */
package com.misabex.n9amc.model;

public class Product {

	/**
	 * Set only by the eight-argument constructor or setId; the other two constructors leave it 0.
	 */
	int id;
	String product_id;
	String product_name;
	/**
	 * The amount and the tax fields below are kept as the strings given. Any arithmetic on them
	 * must parse them first, and this class does not check that they hold numbers.
	 */
	String product_amount;
	String product_taxid;
	String product_taxname;
	String product_tax_percent;
	String product_tax_type;

	/**
	 * Leaves every field at its default: id 0 and each string null.
	 */
	public Product() {

	}

	public Product(int id, String product_id, String product_name, String product_amount, String product_taxid,
			String product_taxname, String product_tax_percent, String product_tax_type) {
		this.id = id;
		this.product_id = product_id;
		this.product_name = product_name;
		this.product_amount = product_amount;
		this.product_taxid = product_taxid;
		this.product_taxname = product_taxname;
		this.product_tax_percent = product_tax_percent;
		this.product_tax_type = product_tax_type;
	}

	/**
	 * Fills every field except id, which stays 0 until setId is called.
	 */
	public Product(String product_id, String product_name, String product_amount, String product_taxid,
			String product_taxname, String product_tax_percent, String product_tax_type) {

		this.product_id = product_id;
		this.product_name = product_name;
		this.product_amount = product_amount;
		this.product_taxid = product_taxid;
		this.product_taxname = product_taxname;
		this.product_tax_percent = product_tax_percent;
		this.product_tax_type = product_tax_type;
	}

	public int getId() {
		return id;
	}

	/**
	 * Overwrites with no check, so an id of 0 or below is accepted as is.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getProduct_id() {
		return product_id;
	}

	public void setProduct_id(String product_id) {
		this.product_id = product_id;
	}

	public String getProduct_name() {
		return product_name;
	}

	public void setProduct_name(String product_name) {
		this.product_name = product_name;
	}

	public String getProduct_amount() {
		return product_amount;
	}

	public void setProduct_amount(String product_amount) {
		this.product_amount = product_amount;
	}

	public String getProduct_taxid() {
		return product_taxid;
	}

	public void setProduct_taxid(String product_taxid) {
		this.product_taxid = product_taxid;
	}

	public String getProduct_taxname() {
		return product_taxname;
	}

	public void setProduct_taxname(String product_taxname) {
		this.product_taxname = product_taxname;
	}

	public String getProduct_tax_percent() {
		return product_tax_percent;
	}

	public void setProduct_tax_percent(String product_tax_percent) {
		this.product_tax_percent = product_tax_percent;
	}

	public String getProduct_tax_type() {
		return product_tax_type;
	}

	public void setProduct_tax_type(String product_tax_type) {
		this.product_tax_type = product_tax_type;
	}

}
