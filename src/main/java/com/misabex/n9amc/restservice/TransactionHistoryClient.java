/*
 * Behaves exactly as RestClient; the constructor just hands on url.
 */
package com.misabex.n9amc.restservice;

public class TransactionHistoryClient extends RestClient {

	public TransactionHistoryClient(String url) {
		super(url);
	}
}
