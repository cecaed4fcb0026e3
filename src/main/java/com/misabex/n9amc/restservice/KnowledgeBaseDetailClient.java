/*
 * Behaves exactly as RestClient; the constructor just hands on url.
 */
package com.misabex.n9amc.restservice;

public class KnowledgeBaseDetailClient extends RestClient {

	public KnowledgeBaseDetailClient(String url) {
		super(url);
	}
}
