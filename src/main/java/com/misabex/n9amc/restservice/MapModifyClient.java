/*
 * Plain RestClient subtype; its only member forwards the URL unchanged.
 */
package com.misabex.n9amc.restservice;

public class MapModifyClient extends RestClient {

	public MapModifyClient(String url) {
		super(url);
	}
}
