/*
 * Plain RestClient subtype; its only member forwards the URL unchanged.
 */
package com.misabex.n9amc.restservice;

public class KnowledgeBaseClient extends RestClient {

	public KnowledgeBaseClient(String url) {
		super(url);
	}
}
