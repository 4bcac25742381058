// Stand-in for the app-rating dialog library: the buttons of the rating dialog, implemented by the activity that shows it.
package com.stepstone.apprating.listener;

public interface RatingDialogListener {

    /** @param rate stars chosen (1-5), comment the text typed */
    void onPositiveButtonClicked(int rate, String comment);

    void onNegativeButtonClicked();

    void onNeutralButtonClicked();
}
