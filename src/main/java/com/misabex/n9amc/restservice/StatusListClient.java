/*
 * No own logic: sends requests through RestClient for the given URL.
 */
package com.misabex.n9amc.restservice;

public class StatusListClient extends RestClient {

	public StatusListClient(String url) {
		super(url);
	}
}
