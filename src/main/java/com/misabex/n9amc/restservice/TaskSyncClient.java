/*
 * Adds nothing to RestClient; the constructor only passes the URL.
 */
package com.misabex.n9amc.restservice;

public class TaskSyncClient extends RestClient {

	public TaskSyncClient(String url) {
		super(url);
	}
}
