/*
 * Seek bar listener that copies the strength value into the view's label and has the view
 * recompute its total.
 */
package com.telrora.gui;

import android.widget.SeekBar;

final class TrainingStrengthSeekListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final TrainingView view;

    TrainingStrengthSeekListener(TrainingView trainingview) {
        view = trainingview;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag) {

        // This runs for every progress change, whether from the user or from code, because flag is
        // ignored.
        view.strengthLabel.setText("" + i);
        view.updateTotal();
    }

    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    public final void onStopTrackingTouch(SeekBar seekbar) {
    }
}
