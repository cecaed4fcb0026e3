/*
 * RestClient subclass with no behavior of its own beyond the URL.
 */
package com.misabex.n9amc.restservice;

public class AddCommentClient extends RestClient {

	public AddCommentClient(String url) {
		super(url);
	}
}
