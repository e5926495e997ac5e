/*
 * Button listener that calls saveTraining on the held training view for every click.
 */
package com.telrora.gui;

import android.view.View;

final class TrainingViewButtonListener implements View.OnClickListener {

    final TrainingView view;

    TrainingViewButtonListener(TrainingView trainingview) {
        view = trainingview;
    }

    public final void onClick(View view1) {
        view.saveTraining();
    }
}
