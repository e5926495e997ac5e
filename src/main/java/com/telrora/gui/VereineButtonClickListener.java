package com.telrora.gui;

import android.view.View;

final class VereineButtonClickListener implements android.view.View.OnClickListener {

    final VereineView view;

    VereineButtonClickListener(VereineView vereineview)
    {
        view = vereineview;
    }

    /**
     * Every click calls handleBack on the owning view.
     */
    public final void onClick(View view1)
    {
        view.handleBack();
    }
}
