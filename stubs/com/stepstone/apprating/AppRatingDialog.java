// Stand-in for the app-rating dialog library: a star-rating dialog with a comment box, built from android widgets.
package com.stepstone.apprating;

import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.stepstone.apprating.listener.RatingDialogListener;

import java.util.List;

/**
 * Shows title, description, five stars with a note for the chosen count, and a comment field.
 * Its buttons call the RatingDialogListener of the activity it was created for.
 */
public class AppRatingDialog {

    private final FragmentActivity activity;
    private final Builder builder;

    private AppRatingDialog(FragmentActivity activity, Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }

    /**
     * Builds and shows a plain AlertDialog in this stub, unlike the library, which shows its own
     * DialogFragment; so here the dialog is not kept when the activity is recreated, and the
     * listener cast happens at once, when show() runs.
     */
    public void show() {
        final RatingDialogListener listener = (RatingDialogListener) activity;
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, 0);
        TextView title = addText(layout, builder.title, builder.titleTextColor);
        title.setTextSize(20);
        addText(layout, builder.description, 0);
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        ratingBar.setRating(builder.defaultRating);
        if (builder.starColor != 0) {
            ratingBar.setProgressTintList(ColorStateList.valueOf(color(builder.starColor)));
        }
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        final TextView note = addText(layout, noteFor(builder.defaultRating), builder.noteDescriptionTextColor);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> note.setText(noteFor((int) rating)));
        final EditText comment = new EditText(activity);
        comment.setHint(builder.hint);
        if (builder.hintTextColor != 0) {
            comment.setHintTextColor(color(builder.hintTextColor));
        }
        if (builder.commentTextColor != 0) {
            comment.setTextColor(color(builder.commentTextColor));
        }
        if (builder.commentBackgroundColor != 0) {
            comment.setBackgroundColor(color(builder.commentBackgroundColor));
        }
        layout.addView(comment);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity).setView(layout);
        if (builder.positiveButtonText != null) {
            dialogBuilder.setPositiveButton(builder.positiveButtonText, (dialog, which) ->
                    listener.onPositiveButtonClicked((int) ratingBar.getRating(), comment.getText().toString()));
        }
        if (builder.negativeButtonText != null) {
            dialogBuilder.setNegativeButton(builder.negativeButtonText, (dialog, which) ->
                    listener.onNegativeButtonClicked());
        }
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
        if (builder.windowAnimation != 0 && dialog.getWindow() != null) {
            dialog.getWindow().setWindowAnimations(builder.windowAnimation);
        }
        dialog.show();
    }

    private TextView addText(LinearLayout layout, String text, int colorRes) {
        TextView view = new TextView(activity);
        view.setText(text);
        if (colorRes != 0) {
            view.setTextColor(color(colorRes));
        }
        layout.addView(view);
        return view;
    }

    private String noteFor(int rating) {
        List<String> notes = builder.noteDescriptions;
        return notes != null && rating >= 1 && rating <= notes.size() ? notes.get(rating - 1) : "";
    }

    private int color(int colorRes) {
        return ContextCompat.getColor(activity, colorRes);
    }

    /**
     * Colours are colour resource ids; 0 keeps the widget's own colour.
     */
    public static class Builder {

        private String positiveButtonText;
        private String negativeButtonText;
        private String title;
        private String description;
        private String hint;
        private int defaultRating;
        private List<String> noteDescriptions;
        private int noteDescriptionTextColor;
        private int starColor;
        private int titleTextColor;
        private int commentTextColor;
        private int commentBackgroundColor;
        private int hintTextColor;
        private int windowAnimation;
        private boolean canceledOnTouchOutside = true;

        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder setDefaultRating(int defaultRating) {
            this.defaultRating = defaultRating;
            return this;
        }

        /** One note per star count, from one star to five. */
        public Builder setNoteDescriptions(List<String> noteDescriptions) {
            this.noteDescriptions = noteDescriptions;
            return this;
        }

        public Builder setNoteDescriptionTextColor(int noteDescriptionTextColor) {
            this.noteDescriptionTextColor = noteDescriptionTextColor;
            return this;
        }

        public Builder setStarColor(int starColor) {
            this.starColor = starColor;
            return this;
        }

        public Builder setTitleTextColor(int titleTextColor) {
            this.titleTextColor = titleTextColor;
            return this;
        }

        public Builder setCommentTextColor(int commentTextColor) {
            this.commentTextColor = commentTextColor;
            return this;
        }

        public Builder setCommentBackgroundColor(int commentBackgroundColor) {
            this.commentBackgroundColor = commentBackgroundColor;
            return this;
        }

        public Builder setHintTextColor(int hintTextColor) {
            this.hintTextColor = hintTextColor;
            return this;
        }

        /** @param windowAnimation style resource of the dialog window's animations */
        public Builder setWindowAnimation(int windowAnimation) {
            this.windowAnimation = windowAnimation;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /** The activity must implement RatingDialogListener. */
        public AppRatingDialog create(FragmentActivity activity) {
            return new AppRatingDialog(activity, this);
        }
    }
}
