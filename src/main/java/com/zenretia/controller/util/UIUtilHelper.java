/*
 * Builds and shows the app's modal dialogs and loaders: title-less Dialogs with a transparent
 * background, an AlertDialog with a custom layout, a permission overlay of a given size, and
 * ProgressDialogs themed with R.style.MyTheme. The Dialog-returning show methods hand back their
 * instance so the caller can later close it with dismissDialog, and the ProgressDialog builders
 * pair with dismissLoader. Taps in the confirm dialog go through the nested
 * CustomConfirmAlertButtonClickListener, which reports to the caller's
 * AlertDialogPermissionBoxClickInterface and then closes the dialog. The Dialog and AlertDialog
 * builders catch their own exceptions, so a failure leaves the dialog null or unshown instead of
 * throwing, while the ProgressDialog builders let exceptions reach the caller.
 */
package com.zenretia.controller.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.zenretia.R;
import com.zenretia.controller.manager.DeviceManager;
import com.obrara.socialmedia.common.LoadingView;

public class UIUtilHelper {
    /**
     * android.app.Dialog. This can be dismiss by using UIUtilHelper.dismissDialog(Dialog) method.
     *
     * @param activityContext activity context.
     *
     */
    public static Dialog showProgressDialog(Context activityContext) {
        // Stays null only if the Dialog constructor throws; a failure in any later step still
        // returns the created but possibly unshown dialog, which dismissDialog accepts either way.
        Dialog dialog = null;
        try {
            dialog = new Dialog(activityContext);
            // Must run before setContentView, because Android does not allow a window feature to
            // be requested once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.loader_layout);
            // Not cancelable, so Back does not close it and the caller must dismiss it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return dialog;
    }

    /**
     * Same steps as showProgressDialog; only the inflated layout differs,
     * R.layout.progress_dialog_layout here.
     */
    public static Dialog showProgressLightDialog(Context activityContext) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(activityContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.progress_dialog_layout);
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }


 /**
  * Same steps as showProgressDialog, but the content is a LoadingView built in code from the same
  * context instead of an inflated layout.
  */
 public static Dialog showProgressDialogWithText(Context activityContext) {
        Dialog dialog = null;
        try {
            dialog = new Dialog(activityContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(new LoadingView(activityContext));
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return dialog;
    }

    /**
     * Custom Dialog using android.app.Dialog. In order to dismiss this dialog use UIUtilHelper.dismissDialog(Dialog) method.
     *
     * @param dialog android.app.Dialog object.
     */
    public static void dismissDialog(Dialog dialog) {
        try {
            // Null and already hidden dialogs are skipped, so this may be called repeatedly or
            // with the null returned when creation failed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ee) {
            // Exceptions are printed and swallowed, so no Exception leaves this method.
            ee.printStackTrace();
        }
    }

    /**
     * Shows an alert titled with R.string.alert and the given message; the cancel view gets its
     * caption and listener but is hidden, so the positive view is the only tap target. When
     * isCancelable is true, Back or an outside tap closes the dialog without calling the callback.
     */
    public static void showCustomConfirmDialog(Activity context, String msg, String positiveBtnCaption, String negativeBtnCaption,
                                               boolean isCancelable, AlertDialogPermissionBoxClickInterface alertDialogBoxClickListener) {
        try {
            final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
            View mView = context.getLayoutInflater().inflate(R.layout.app_upgrade_dialog_fragment, null);
            TextView textViewTitle = mView.findViewById(R.id.textViewTitle);
            textViewTitle.setText(context.getString(R.string.alert));
            TextView textViewMessage = mView.findViewById(R.id.textViewMessage);
            textViewMessage.setText(msg);
            // One listener serves both text views and tells them apart by view id.
            CustomConfirmAlertButtonClickListener listener = new CustomConfirmAlertButtonClickListener(alertDialog, alertDialogBoxClickListener);
            TextView textViewOk = mView.findViewById(R.id.textViewOk);
            textViewOk.setText(positiveBtnCaption);
            textViewOk.setOnClickListener(listener);

            TextView textViewCancel = mView.findViewById(R.id.textViewCancel);
            textViewCancel.setText(negativeBtnCaption);
            textViewCancel.setVisibility(View.GONE);
            textViewCancel.setOnClickListener(listener);


            // show comes first because AlertDialog installs its own layout when first shown;
            // setting the custom view afterwards replaces that layout rather than being
            // overwritten by it.
            alertDialog.show();
            alertDialog.setContentView(mView);
            alertDialog.setCancelable(isCancelable);
        } catch (Exception e) {
        }
    }

    /**
     * Shows a non-cancelable overlay whose window is width by height pixels (layout constants such
     * as MATCH_PARENT also work); its button opens the settings screen through DeviceManager and
     * then dismisses the overlay. Any exception is swallowed without a trace.
     */
    public static void showPermissionDialog(final Activity activityContext, int width, int height, AlertDialogPermissionBoxClickInterface alertDialogBoxClickListener) {
        try {
            final Dialog dialog = new Dialog(activityContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.maingallery_permission_overlay);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            Window window = dialog.getWindow();
            // Copying the current attributes first keeps every other window setting; only width
            // and height are overridden before the attributes are written back.
            lp.copyFrom(window.getAttributes());
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);
            // The view is cast to Button, so btn_enable_photo_access must be a Button in that
            // layout; otherwise the ClassCastException lands in the silent catch before show, and
            // nothing appears.
            TextView tv_description = (Button) dialog.findViewById(R.id.btn_enable_photo_access);
            dialog.setCancelable(false);
            // Neither Back nor an outside tap closes it, so the button is the only way out.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            tv_description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 101 is the request code for the app details settings screen
                    DeviceManager.openSettings(activityContext, 101);
                    dismissDialog(dialog);
                }
            });
        }catch (Exception e){

        }
    }

    /**
     * Callback for dialog button taps; the confirm dialog's listener only ever calls it with true.
     */
    public interface AlertDialogPermissionBoxClickInterface {
        void onButtonClicked(boolean isPositiveButtonClicked);
    }

    /**
     * Holds the dialog to close and the caller's callback, shared by both text views of the
     * confirm dialog.
     */
    private static class CustomConfirmAlertButtonClickListener implements View.OnClickListener {
        private AlertDialogPermissionBoxClickInterface alertDialogClickListener;
        private AlertDialog alertDialog;

        public CustomConfirmAlertButtonClickListener(final AlertDialog alertDialog, final AlertDialogPermissionBoxClickInterface alertDialogClickListener) {
            this.alertDialogClickListener = alertDialogClickListener;
            this.alertDialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            // Only the Ok view reaches the callback, so the callback passed to
            // showCustomConfirmDialog must be non-null by the time Ok is tapped; any other view
            // only closes the dialog.
            if (v.getId() == R.id.textViewOk) {
                alertDialogClickListener.onButtonClicked(true);
            }
            // Dismissal runs after the callback, so the dialog is still open while the callback
            // executes.
            dismissDialog(alertDialog);

        }
    }

    /**
     * Shows a non-cancelable ProgressDialog using progress_bar_drawable for both determinate and
     * indeterminate progress. There is no try/catch here, so a bad context or missing resource
     * throws to the caller.
     */
    public static ProgressDialog showCustomLoader(Context context){

      ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyTheme);

        progressDialog.setCancelable(false);

        progressDialog.setProgressDrawable(context.getResources()
                .getDrawable(R.drawable.progress_bar_drawable));
        progressDialog.setIndeterminateDrawable(context.getResources()
                .getDrawable(R.drawable.progress_bar_drawable));

        progressDialog.show();
        return progressDialog;
    }

    /**
     * Identical to showCustomLoader: same theme, same drawables, also non-cancelable.
     */
    public static ProgressDialog showFirmwareLoader(Context context) {

        ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyTheme);
        progressDialog.setCancelable(false);

        progressDialog.setProgressDrawable(context.getResources()
                .getDrawable(R.drawable.progress_bar_drawable));
        progressDialog.setIndeterminateDrawable(context.getResources()
                .getDrawable(R.drawable.progress_bar_drawable));

        progressDialog.show();
        return progressDialog;
    }

    /**
     * Same as showCustomLoader except that it is cancelable, so Back closes it without the caller
     * dismissing it.
     */
    public static ProgressDialog showCustomLoaderWithoutText(Context context){

        ProgressDialog progressDialog = new ProgressDialog(context, R.style.MyTheme);

        progressDialog.setCancelable(true);

        progressDialog.setProgressDrawable(context.getResources()
                .getDrawable(R.drawable.progress_bar_drawable));
        progressDialog.setIndeterminateDrawable(context.getResources()
                .getDrawable(R.drawable.progress_bar_drawable));

        progressDialog.show();
        return progressDialog;
    }

    /**
     * An instance method, unlike the rest, so callers need a UIUtilHelper object; a null loader is
     * ignored and errors from dismiss are swallowed.
     */
    public  void dismissLoader(ProgressDialog progressDialog){
        if(progressDialog != null){
            try{
                progressDialog.dismiss();
            }
            catch (Exception e){
            }
        }
    }
    /**
     * Shrinks the first occurrence of textToSmall to half size, taking its position from mText, so
     * mSSBuilder must hold the same text. Example: mText "12.99" and textToSmall ".99" give start
     * 2 and end 5, so characters 2 to 4 render at 0.5 size. If textToSmall is absent, indexOf
     * returns -1, a start that setSpan rejects as out of range.
     */
    public static void showSmallSizeText(String textToSmall, SpannableStringBuilder mSSBuilder, String mText){
        mSSBuilder.setSpan(new RelativeSizeSpan((float) 0.5), mText.indexOf(textToSmall), mText.indexOf(textToSmall) + textToSmall.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
