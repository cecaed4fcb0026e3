/*
 * RestClient subclass with no behavior of its own beyond the URL.
 */
package com.misabex.n9amc.restservice;

public class LoginClient extends RestClient {

	public LoginClient(String url) {
		super(url);
	}
}
