/*
 * Stores a server entry and strips the path segment from its base URL.
 */
package com.galvodex.mtgfinder.filter;

public class ServerLink {
	public String title;
	public String author;
	public String baseUrl;

	public ServerLink(String title, String author, String baseUrl) {
		this.title = title;
		this.author = author;
	    // replace removes every occurrence, so "/a/mtgfinder/b" becomes "/a/b". A null baseUrl
	    // throws here.
	    if (baseUrl.indexOf("/mtgfinder") >= 0){
	    	baseUrl = baseUrl.replace("/mtgfinder", "");
	    }
		this.baseUrl = baseUrl;
	}
}
