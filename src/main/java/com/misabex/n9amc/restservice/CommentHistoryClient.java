/*
 * Behaves exactly as RestClient; the constructor just hands on url.
 */
package com.misabex.n9amc.restservice;

public class CommentHistoryClient extends RestClient {

	public CommentHistoryClient(String url) {
		super(url);
	}
}
