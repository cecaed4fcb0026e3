/*
 * Holds one product item and its price, both kept as strings, with plain getters and setters and
 * no checks on either value.
 */
package com.misabex.n9amc.model;

public class TransactionHistoryModel {
	
	private String productItem;
	private String productPrice;
	

	public String getProductItem() {
		return productItem;
	}
	public void setProductItem(String productItem) {
		this.productItem = productItem;
	}
	
	public String getProductPrice() {
		return productPrice;
	}
	public void setProductPrice(String productPrice) {
		this.productPrice = productPrice;
	}
	

	
	
}
