/*
 * Adds nothing to RestClient; the constructor only passes the URL.
 */
package com.misabex.n9amc.restservice;

public class ChangePasswordClient extends RestClient {

	public ChangePasswordClient(String url) {
		super(url);
	}
}
