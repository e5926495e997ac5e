// Stand-in for the ad service's request (no ad service can be reached here).
package com.google.ads;

public class AdRequest {

	public AdRequest addKeyword(String keyword) {
		return this;
	}
}
