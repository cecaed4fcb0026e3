/*
 * No own logic: sends requests through RestClient for the given URL.
 */
package com.misabex.n9amc.restservice;

public class ForgotPasswordClient extends RestClient {

	public ForgotPasswordClient(String url) {
		super(url);
	}
}
