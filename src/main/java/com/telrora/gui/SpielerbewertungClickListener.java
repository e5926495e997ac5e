/*
 * Forwards every click on the view it is attached to to exitScreen of the SpielerbewertungView
 * given at construction.
 */
package com.telrora.gui;

import android.view.View;

final class SpielerbewertungClickListener implements View.OnClickListener {
    final SpielerbewertungView spielerbewertungView;
    SpielerbewertungClickListener(SpielerbewertungView spielerbewertungView) {
        super();
        this.spielerbewertungView = spielerbewertungView;
    }
    public void onClick(View v) {
    	spielerbewertungView.exitScreen();
    }
}
