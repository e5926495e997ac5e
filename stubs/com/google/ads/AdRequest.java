// Stand-in for the ad service's request (no ad service can be reached here): holds its keywords.
package com.google.ads;

import java.util.HashSet;
import java.util.Set;

public class AdRequest {

	private final Set<String> keywords = new HashSet<String>();

	public AdRequest addKeyword(String keyword) {
		keywords.add(keyword);
		return this;
	}
}
