// Stand-in for the ad service's banner sizes (no ad service can be reached here).
package com.google.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
