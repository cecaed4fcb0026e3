/*
 * RestClient subclass with no behavior of its own beyond the URL.
 */
package com.misabex.n9amc.restservice;

public class InvoiceTransactionClient extends RestClient {

	public InvoiceTransactionClient(String url) {
		super(url);
	}
}
