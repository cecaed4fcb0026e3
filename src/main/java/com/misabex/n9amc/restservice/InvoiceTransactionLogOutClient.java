/*
 * Adds nothing to RestClient; the constructor only passes the URL.
 */
package com.misabex.n9amc.restservice;

public class InvoiceTransactionLogOutClient extends RestClient {

	public InvoiceTransactionLogOutClient(String url) {
		super(url);
	}
}
