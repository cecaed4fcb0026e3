/*
 * Behaves exactly as RestClient; the constructor just hands on url.
 */
package com.misabex.n9amc.restservice;

public class ProductInvoiceClient extends RestClient {

	public ProductInvoiceClient(String url) {
		super(url);
	}
}
