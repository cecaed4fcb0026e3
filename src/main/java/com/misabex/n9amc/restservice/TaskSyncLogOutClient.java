/*
 * Plain RestClient subtype; its only member forwards the URL unchanged.
 */
package com.misabex.n9amc.restservice;

public class TaskSyncLogOutClient extends RestClient {

	public TaskSyncLogOutClient(String url) {
		super(url);
	}
}
