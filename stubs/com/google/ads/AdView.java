// Stand-in for the ad service's banner view (no ad service can be reached here): an empty,
// hidden view that takes the requests the screens make and shows nothing.
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {

	public AdView(Activity activity, AdSize size, String publisherId) {
		super(activity);
		setVisibility(View.GONE);
	}

	public void loadAd(AdRequest request) {
	}
}
