/*
 * No own logic: sends requests through RestClient for the given URL.
 */
package com.misabex.n9amc.restservice;

public class LogClient extends RestClient {

	public LogClient(String url) {
		super(url);
	}
}
