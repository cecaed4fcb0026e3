/*
 * Adds nothing to RestClient; the constructor only passes the URL.
 */
package com.misabex.n9amc.restservice;

public class MapClient extends RestClient {

	public MapClient(String url) {
		super(url);
	}
}
