/*
 * Plain RestClient subtype; its only member forwards the URL unchanged.
 */
package com.misabex.n9amc.restservice;

public class CloseTaskClient extends RestClient {

	public CloseTaskClient(String url) {
		super(url);
	}
}
