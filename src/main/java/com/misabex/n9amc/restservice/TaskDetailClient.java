/*
 * RestClient subclass with no behavior of its own beyond the URL.
 */
package com.misabex.n9amc.restservice;

public class TaskDetailClient extends RestClient {

	public TaskDetailClient(String url) {
		super(url);
	}
}
