package com.zenretia.view.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.RecyclerView;
import com.copilot.core.Copilot;
import com.zenretia.R;
import com.zenretia.controller.adapter.FrameCategoryAdapter;
import com.zenretia.controller.adapter.StickerCategoryAdapter;
import com.zenretia.controller.customview.NegativeSeekBar;
import com.zenretia.controller.dialogfragments.ApplicationAlertDialog;
import com.zenretia.controller.dialogfragments.ApplicationErrorDialog;
import com.zenretia.controller.dialogfragments.ApplicationInternetConnectionDialog;
import com.zenretia.controller.dialogfragments.ArInternetConnectionDialogFragment;
import com.zenretia.controller.dialogfragments.CameraStorageDialogFragment;
import com.zenretia.controller.dialogfragments.InternetConnectionDialogFragment;
import com.zenretia.controller.dialogfragments.NotificationDialog;
import com.zenretia.controller.dialogfragments.StyleTextDialogFragment;
import com.zenretia.controller.dialogfragments.TargetImageAlreadyAvailableDialogFragment;
import com.zenretia.controller.dialogfragments.VideoOverrideDialog;
import com.zenretia.controller.exception.ZenreTiaException;
import com.zenretia.controller.helper.NetworkSpeed;
import com.zenretia.controller.helper.SharePreference;
import com.zenretia.controller.helper.ar.CheckSimilarTargetImage;
import com.zenretia.controller.helper.ar.UploadTargetImage;
import com.zenretia.controller.helper.dynamic_sticker_frame.CallStickersAndFramesApi;
import com.zenretia.controller.helper.dynamic_sticker_frame.FrameStyle;
import com.zenretia.controller.helper.dynamic_sticker_frame.StickerStyle;
import com.zenretia.controller.helper.paint.BrushDrawingView;
import com.zenretia.controller.helper.sticker.StickerView;
import com.zenretia.controller.helper.textsticker.TextStickerView;
import com.zenretia.controller.manager.BitmapManager;
import com.zenretia.controller.manager.DbStickerAndFrameManager;
import com.zenretia.controller.manager.DeviceManager;
import com.zenretia.controller.model.Borders;
import com.zenretia.controller.model.Stickers;
import com.zenretia.controller.util.AppConstant;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.customevents.EditPhotoEvent;
import com.obrara.socialmedia.common.Photo;
import com.stepstone.apprating.listener.RatingDialogListener;
import com.trafi.anchorbottomsheetbehavior.AnchorBottomSheetBehavior;
import java.util.ArrayList;

/**
 * Editing screen for a single photo. The activity is itself the listener for its views, seek bars,
 * dialogs, uploads and sticker and frame loaders, so callbacks from all of them arrive here.
 */
public class ConstraintActivity extends BaseActivity implements RatingDialogListener, BrushDrawingView.BrushViewChangeListener, CameraStorageDialogFragment.CameraStorageClickListener, StickerView.IStickerClick, View.OnClickListener, NegativeSeekBar.OnSeekBarChangeListener, SeekBar.OnSeekBarChangeListener, TextStickerView.OnTextStickerClick, StyleTextDialogFragment.StyleTextDialogListener, BaseActivity.Messanger, InternetConnectionDialogFragment.ClickListener, NetworkSpeed.NetworkSpeedListener, VideoOverrideDialog.VideoOverrideListner, NotificationDialog.NotificationListner, UploadTargetImage.uploadTargetInterface, CheckSimilarTargetImage.checkSimilarTargetInterface, TargetImageAlreadyAvailableDialogFragment.TargetImageAlreadyAvailableClickListener, ArInternetConnectionDialogFragment.ClickListener, ApplicationAlertDialog.AlertDialogActionListener, ApplicationInternetConnectionDialog.AlertDialogActionListener, ApplicationErrorDialog.AlertDialogActionListener, DialogInterface.OnClickListener, DialogInterface.OnDismissListener, StickerStyle.StickerStyleListener, FrameStyle.StickerStyleListener, StickerCategoryAdapter.OnStickerCategoryClickListener, FrameCategoryAdapter.OnFrameCategoryClickListener {

    public static Bitmap thumbnail;
    private StickerView stickerView;
    private TextStickerView textStickerView;
    private RelativeLayout overlayLinearlayout;
    /**
     * 1 selects the time-to-print overlay for the cancel button. Any other value, including this
     * default of 3, selects the AR overlay.
     */
    int iSOverlayCancel = 3;
    private ProgressBar printProgressBar;
    private LinearLayout linearLayoutStickers;
    LinearLayout linearLayoutButtonDone1;
    private TextView buttonDoneStickers;
    private RelativeLayout relativeLayoutAddText;
    private TextView buttonDone;
    private LinearLayout llArModelLayout;
    public static boolean isCheckShare;
    private LinearLayout opacityLinearlayout;
    private RelativeLayout filterOverlayLinearlayout;
    private LinearLayout opacityOverlayLinearLayout;
    private SeekBar opacityverticalrangeseekbar;
    private boolean isEditOptionSelected = false;
    private boolean isStyleButtonClicked = true;
    private RecyclerView recyclerViewEdit;
    private Uri videoUri = null;
    private boolean isArEnable = false;
    private boolean isBitmapEdited;
    public static boolean isDoneButtonClicked;
    private String editedImagePath = null;
    private Bitmap cameraRollBitmap;
    private int editSelectPosition = 0;
    private AppCompatSeekBar doodleSeekBarPencil;
    private AppCompatSeekBar doodleSeekBarEraser;
    private String isDoodleOptionValue;
    public static boolean isOverlayShown;
    private styleOptions selectedStyle;
    private String isFrom = "";
    private String isPrecut = "false";
    private TextView textViewMultiprintSave;
    private LinearLayout editBottomLayout;
    private AnchorBottomSheetBehavior<View> behavior;
    private LinearLayout cancelDoneLinearLayout;
    private LinearLayout stickerCategoryLinearLayout;
    private LinearLayout frameCategoryLinearLayout;
    private RecyclerView stickerCategoryRecyclerView;
    private RecyclerView frameCategoryRecyclerView;
    private RelativeLayout rlFrameTitle;
    private TextView tvFrameCategoryHeading;
    ImageView precutIV;
    boolean isPrecutDone =  false;
    boolean isSaveToCameraRoll =  false;
    private boolean isFilterItemClick;
    /**
     * Static, so the count of locally available stickers and frames is kept across activity
     * instances.
     */
    public static int count;
    public int countSticker = 0;
    public int countFrame = 0;
    public static boolean isStickerItemClicked;
    public ArrayList<Stickers> stickerList;
    public ArrayList<Borders> frameList;

    public ArrayList<Photo> selectedGalleryImagesArrayList1 = new ArrayList<>();

    private enum styleOptions {
        STICKER,
        DOODLE,
        TEXT,
        BORDER
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_ar_media:
                if (!AppUtil.isStringEmpty(String.valueOf(videoUri))) {
                    showAlertDialog(getString(R.string.str_alert_title_replace_video), getString(R.string.str_alert_sub_title_replace_video), getString(R.string.str_alert_replace_video_btn_name), 2);
                } else {
                    Intent intent = new Intent(this, VideoGallaryActivity.class);
                    intent.putExtra("user_from", "PhotoEditActivity");
                    startActivityForResult(intent, 100);
                }
                break;
            case R.id.ll_ar_live_filter:
                Toast.makeText(this, R.string.comming_soon, Toast.LENGTH_SHORT).show();
                break;
            case R.id.linear_layout_viewClose:
            case R.id.textViewClose:
                // After a precut or print, closing depends on whether the image was saved to the
                // camera roll. Before that, a pending precut asks to save the photo first.
                if (isPrecutDone) {
                    if (isSaveToCameraRoll) {
                        if (AppConstant.ISIMAGEFROMCAMERA) {


                            // Clear the camera-source flag before leaving so a later edit is not
                            // treated as coming from the camera.
                            AppConstant.ISIMAGEFROMCAMERA = false;


                            Intent intent = new Intent(ConstraintActivity.this, MainActivity.class);

                            startActivity(intent);
                            finish();
                            // Return so the onboarding and gallery branches below do not also run.
                            return;
                        }

                        if (isFrom.equals("onboarding")) {
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            String folderName1 = SharePreference.getdata(ConstraintActivity.this, "FOLDER_NAME");
                            String Social_id1 = SharePreference.getdata(ConstraintActivity.this, "Social_id");
                            int abcd = SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");
                            precutIV.setVisibility(View.GONE);
                            isPrecutDone =  true;
                            Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                            intent.putExtra("FOLDER_NAME", folderName1);
                            intent.putExtra("Social_id", Social_id1);
                            intent.putExtra("mainscreenback", "abcd");
                            intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
                            intent.putExtra("SELECTED_GALLERY_POSITIONN", abcd);
                            finish();
                            NewPhotoGalleryActivity.isSelectTextClick = true;
                            MainActivity.resumeStatus = true;
                        }
                    }
                    else {
                        finish();
                    }

                } else {
                    // isPrecut holds a string, compared to "true" without regard to case.
                    if (isPrecut.equalsIgnoreCase("true")) {
                        showDialog_SavePhoto();
                    } else {
                        resetEditController();
                        // Result code 1010 goes back to the caller on this discard path, and the
                        // edited AR image file is deleted before any navigation.
                        setResult(1010);
                        AppUtil.deleteARImageFile(editedImagePath);
                        if (isFrom.equals("onboarding")) {
                            Intent intent = new Intent(this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {

                            if (AppConstant.ISIMAGEFROMCAMERA) {
                                Intent intent = new Intent(ConstraintActivity.this, MainActivity.class);
                                AppConstant.ISIMAGEFROMCAMERA = false;
                                startActivity(intent);
                                finish();
                            } else {
                                // While the multiprint save button is visible, close back to the
                                // caller instead of reopening the gallery.
                                if (textViewMultiprintSave.getVisibility() == View.VISIBLE) {
                                    finish();
                                } else {
                                    String folderName1 = SharePreference.getdata(ConstraintActivity.this, "FOLDER_NAME");
                                    String Social_id1 = SharePreference.getdata(ConstraintActivity.this, "Social_id");
                                    // "SELECTED_GALLERY_POSITIONN", with its double N, is both the
                                    // preference key read here and the extra name sent to the
                                    // gallery. Both spellings must stay in step with the reader.
                                    int abcd = SharePreference.getInt(ConstraintActivity.this, "SELECTED_GALLERY_POSITIONN");
                                    precutIV.setVisibility(View.GONE);
                                    isPrecutDone =  true;
                                    Intent intent = new Intent(ConstraintActivity.this, NewPhotoGalleryActivity.class);
                                    intent.putExtra("FOLDER_NAME", folderName1);
                                    intent.putExtra("Social_id", Social_id1);
                                    intent.putExtra("mainscreenback", "abcd");
                                    intent.putExtra("SELECT_IMAGE_FILE_PATH_LIST1", selectedGalleryImagesArrayList1);
                                    intent.putExtra("SELECTED_GALLERY_POSITIONN", abcd);
                                    startActivity(intent);
                                    // Set these static flags so the gallery and main screens see
                                    // them when they resume.
                                    NewPhotoGalleryActivity.isSelectTextClick = true;
                                    MainActivity.resumeStatus = true;
                                }
                            }
                        }
                    }
                }
                break;
            case R.id.textViewMultiprintSave:
              handleSaveToCameraRoll();
                break;
            case R.id.layoutPrinter:
                SharePreference.putBoolean(ConstraintActivity.this, "IS_PRINT_BUTTON_CLICKED", true);

                // The static thumbnail is set to the current camera-roll bitmap before printing
                // starts.
                thumbnail = cameraRollBitmap;
                precutIV.setVisibility(View.GONE);
                isOverlayShown = false;

                // Reset the completed-print counter on every print tap so each print run counts
                // from zero.
                printDoneCount = 0;
                // Printing needs the stored "device_storage" value to be strictly greater than 10.
                // A value of exactly 10 goes to the error dialog.
                if ((SharePreference.getFloat(ConstraintActivity.this, "device_storage") > 10)){
                    isPrecutDone =  true;
                    startPrint();
                } else {
                    showErrorDialog(getString(R.string.str_error), "Due to low storage you are not able to save and print image.", getString(R.string.str_ok), 1111);
                    printProgressBar.setVisibility(View.GONE);
                }
                break;
            case R.id.linearLayoutButtonDone1:
                // Done and cancel both mark the bitmap as edited, so either choice counts as an
                // edit.
                isBitmapEdited = true;
                handleButtonDone();
                behavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                linearLayoutStickers.setVisibility(View.GONE);
                // In AR mode the edit list stays hidden after the sticker panel closes.
                if (isArEnable) {
                    recyclerViewEdit.setVisibility(View.GONE);
                }
                break;
            case R.id.linearLayoutButtonCancel1:
                isBitmapEdited = true;
                handleButtonCancel();
                behavior.setState(AnchorBottomSheetBehavior.STATE_COLLAPSED);
                linearLayoutStickers.setVisibility(View.GONE);
                if (isArEnable) {
                    recyclerViewEdit.setVisibility(View.GONE);
                }
                break;
            case R.id.linearLayoutStyle:
                // Social-media images need a network connection for precut. Other images go
                // straight to it.
                if (NewPhotoGalleryActivity.isSocialMedia) {
                    if (DeviceManager.isNetworkAvailable()){
                        handlePreCut();
                    } else {
                        Toast.makeText(this,""+getString(R.string.str_no_internet),Toast.LENGTH_SHORT).show();
                    }
                } else {
                    handlePreCut();
                }


                break;
            case R.id.linearLayoutCancel:
                // iSOverlayCancel starts at 3. Only the value 1 routes cancel to the time-to-print
                // overlay, and any other value closes the AR overlay.
                if (iSOverlayCancel == 1) {
                    handleTimeToPrintOverlay();
                } else {
                    handleArOverlayOk();
                }
                break;
            case R.id.okButtonOverlay:
            case R.id.gotItButton:
                handleTimeToPrintOverlay();
                break;
            case R.id.arGotItButton:
                handleArOverlayOk();
                break;

            case R.id.filterOkButtonOverlay:
            case R.id.filterLinearLayoutCancel:
                handleFilterOverlayVisibility();
                break;

            case R.id.linearLayoutEdit:

                tvFrameCategoryHeading.setVisibility(View.GONE);
                // Recount only when the API totals are at least 5 above the cached count. For
                // example, 20 stickers plus 12 frames from the API is 32; with count at 27 the
                // difference is 5 and a recount runs, but with count at 30 the edit panel opens
                // straight away. If count is above the API total, the recount is also skipped.
                if (CallStickersAndFramesApi.countSticker + CallStickersAndFramesApi.countFrame != count
                        && CallStickersAndFramesApi.countSticker + CallStickersAndFramesApi.countFrame - count >= 5) {
                    // Recount the stickers and frames whose thumbnails are already on the device
                    stickerList = StickerStyle.createStickerList(this);
                    new DbStickerAndFrameManager();
                    try {
                        frameList = DbStickerAndFrameManager.getAllFrameForCount();
                    } catch (ZenreTiaException e) {
                        // A database failure while loading frames is rethrown unchecked, so it is
                        // not handled inside this click.
                        throw new RuntimeException(e);
                    }
                    // Reset before counting so repeated recounts do not add to earlier totals.
                    countSticker = 0;
                    countFrame = 0;
                    for (int stickerIndex = 0; stickerIndex < stickerList.size(); stickerIndex++) {
                        // An item counts only when its downloaded thumbnail path decodes to a
                        // bitmap. A missing or undecodable file leaves it out of the count.
                        if (BitmapManager.setSdPathToBitmap(stickerList.get(stickerIndex).getStickerDownloadedThumbnailUrl()) != null) {
                            countSticker++;
                        }
                    }
                    for (int frameIndex = 0; frameIndex < frameList.size(); frameIndex++) {
                        if (BitmapManager.setSdPathToBitmap(frameList.get(frameIndex).getFrameDownloadedThumbnailUrl()) != null) {
                            countFrame++;
                        }
                    }
                    if (stickerList != null && frameList != null) {
                        // count is static, so this total outlives the activity instance and
                        // becomes the baseline for the threshold check above on later taps.
                        count = countSticker + countFrame;
                        // The edit panel opens only when every sticker and frame the API reported
                        // has a thumbnail on the device. Any shortfall shows the loader instead.
                        if (CallStickersAndFramesApi.countSticker + CallStickersAndFramesApi.countFrame == count) {
                            linearLayoutEditClick();
                        } else {
                            showLoader();
                        }
                    } else {
                        showLoader();
                    }
                } else {
                    linearLayoutEditClick();
                }

                break;
            case R.id.linearLayoutFilter:
                handleFilterTabClick();
                break;
            case R.id.linearLayoutAr:

                // While precut is on, AR is blocked behind a dialog and none of the AR setup below
                // runs.
                if (isPrecut.equalsIgnoreCase("true")) {
                    showDialog_Ar();
                } else {
                    overlayLinearlayout.setVisibility(View.GONE);

                    if (!AppUtil.isStringEmpty(String.valueOf(videoUri))) {
                        showAlertDialog(getString(R.string.str_alert_title_replace_video), getString(R.string.str_alert_sub_title_replace_video), getString(R.string.str_alert_replace_video_btn_name), 2);
                    } else {
                        Intent intent = new Intent(this, VideoGallaryActivity.class);
                        intent.putExtra("user_from", "PhotoEditActivity");
                        startActivityForResult(intent, 100);

                        }

                    // Switching to AR clears the style-button state and turns off image-sticker
                    // taps before the AR views are shown.
                    isStyleButtonClicked = false;
                    isEditOptionSelected = true;
                    handleTextAndStickerClick(false);

                    Copilot.getInstance().Report.logEvent(new EditPhotoEvent("Ar"));
                    llArModelLayout.setVisibility(View.GONE);
                    opacityLinearlayout.setVisibility(View.GONE);
                    opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
                    opacityOverlayLinearLayout.setVisibility(View.GONE);
                    filterOverlayLinearlayout.setVisibility(View.GONE);
                    // With isArEnable set, later done and cancel taps hide the edit list.
                    isArEnable = true;
                    handleVisibilityOnArClick();

                    // Start the AR tab with the first edit option selected.
                    editSelectPosition = 0;

                }
            break;

            case R.id.ll_overlay_media:

                overlayLinearlayout.setVisibility(View.GONE);
                Intent intent = new Intent(this, VideoGallaryActivity.class);
                intent.putExtra("user_from", "PhotoEditActivity");
                startActivityForResult(intent, 100);

                break;

            case R.id.textViewAddText:
                showTextEditorDialog();
                break;

            case R.id.tvStickerCategory:

                // Done stays disabled and grey until a sticker has been picked.
                if (isStickerItemClicked) {
                    buttonDone.setClickable(true);
                    buttonDone.setTextColor(getResources().getColor(R.color.black));
                }else {
                    buttonDone.setClickable(false);
                    buttonDone.setTextColor(getResources().getColor(R.color.grey));
                }

                stickerCategoryLinearLayout.setVisibility(View.VISIBLE);
                stickerCategoryRecyclerView.setVisibility(View.VISIBLE);

                linearLayoutStickers.setVisibility(View.GONE);
                break;

            case R.id.tvFrameCategories:

                frameCategoryLinearLayout.setVisibility(View.VISIBLE);
                frameCategoryRecyclerView.setVisibility(View.VISIBLE);
                tvFrameCategoryHeading.setVisibility(View.VISIBLE);
                recyclerViewEdit.setVisibility(View.GONE);

                buttonDone.setClickable(true);
                buttonDone.setTextColor(getResources().getColor(R.color.black));
                rlFrameTitle.setVisibility(View.GONE);

                checkSelectedStyleOption(1);
                break;

            case R.id.imageViewUndo:
                handleUndoPaint();
                break;
            case R.id.eraserImageView:
                isDoodleOptionValue = "eraser";
                handleEraserClick();
                break;
            case R.id.doodleImageView:
                isDoodleOptionValue = "pencil";
                handleDoodleClick();
                break;
            case R.id.textViewMenu:
                // isCheckShare is static and is set after opening, so repeated taps cannot open a
                // second share popup until it is cleared.
                if (!isCheckShare) {
                    callSharePopUpDialog();
                    isCheckShare = true;
                }
                break;
            case R.id.buttonDone:
                isDoneButtonClicked = true;
                isStickerItemClicked = true;
                // With the frame title or the text panel showing, Done closes that panel and
                // resets the doodle tools. Otherwise it leaves the frame categories and goes back
                // to the edit list with a rebound adapter.
                if (rlFrameTitle.getVisibility() == View.VISIBLE) {
                    rlFrameTitle.setVisibility(View.GONE);
                    // Stop drawing and return the doodle controls to the pencil, so the next
                    // doodle does not start in eraser mode.
                    BrushDrawingView.isDraw = false;
                    doodleSeekBarEraser.setVisibility(View.GONE);
                    doodleSeekBarPencil.setVisibility(View.VISIBLE);
                    isBitmapEdited = true;
                    isDoodleOptionValue = "";
                    handleButtonDone();
                    if (isArEnable) {
                        recyclerViewEdit.setVisibility(View.GONE);
                    }
                    relativeLayoutAddText.setVisibility(View.GONE);

                    checkStyleButtonClick();
                } else if (relativeLayoutAddText.getVisibility() == View.VISIBLE) {
                    rlFrameTitle.setVisibility(View.GONE);
                    BrushDrawingView.isDraw = false;
                    doodleSeekBarEraser.setVisibility(View.GONE);
                    doodleSeekBarPencil.setVisibility(View.VISIBLE);
                    isBitmapEdited = true;
                    isDoodleOptionValue = "";
                    handleButtonDone();
                    if (isArEnable) {
                        recyclerViewEdit.setVisibility(View.GONE);
                    }
                    relativeLayoutAddText.setVisibility(View.GONE);
                    checkStyleButtonClick();
                } else {
                    // Save the current edit before the frame panels are hidden.
                    handleButtonDone();

                    frameCategoryLinearLayout.setVisibility(View.GONE);
                    cancelDoneLinearLayout.setVisibility(View.GONE);
                    recyclerViewEdit.setVisibility(View.VISIBLE);
                    editBottomLayout.setVisibility(View.VISIBLE);
                    checkStyleButtonClick();
                    setEditAdapter();
                }
                break;
            case R.id.ll_remove:
                handleRemoveArElement();
                break;
            case R.id.buttonCancel:
                tvFrameCategoryHeading.setVisibility(View.GONE);
                rlFrameTitle.setVisibility(View.GONE);
                BrushDrawingView.isDraw = false;
                isBitmapEdited = true;
                isDoodleOptionValue = "";
                doodleSeekBarEraser.setVisibility(View.GONE);
                doodleSeekBarPencil.setVisibility(View.VISIBLE);
                // Both doodle bars go back to the range 0 to 10 with progress 1, so a new doodle
                // starts at the smallest size.
                doodleSeekBarPencil.setMax(10);
                doodleSeekBarPencil.setProgress(1);
                doodleSeekBarEraser.setMax(10);
                doodleSeekBarEraser.setProgress(1);
                handleButtonCancel();
                if (isArEnable) {
                    recyclerViewEdit.setVisibility(View.GONE);
                }
                relativeLayoutAddText.setVisibility(View.GONE);
                checkStyleButtonClick();
                break;
            case R.id.imageViewDeleteSticker:
                // Deleting clears the shared text, filter and frame tracking strings whatever kind
                // of item is selected.
                AppConstant.TEXT = "";
                AppConstant.FILTER = "";
                AppConstant.FRAME_USED = "";


                if (AppConstant.copilotStickerNameIds != null && AppConstant.copilotStickerNameIds.size() > 0) {


                    // Exactly one name is removed per delete. With a single entry the list is
                    // cleared and the next pass ends the loop. Otherwise entry 0 is removed and
                    // the loop breaks, so the first name in the list goes, not the deleted
                    // sticker's own name.
                    for (int i = 0; i <= AppConstant.copilotStickerNameIds.size(); i++) {

                        if (AppConstant.copilotStickerNameIds.size() == 1) {

                            AppConstant.copilotStickerNameIds.clear();
                        } else {
                            AppConstant.copilotStickerNameIds.remove(i);

                            break;

                        }

                    }
                }

                // Only sticker and text selections delete from a bank. Doodle and border
                // selections, or none, leave the views unchanged.
                if (selectedStyle != null) {
                    if (selectedStyle==styleOptions.STICKER) {

                        stickerView.deleteSelectedStickerFromBank();

                        // After a sticker is removed, the sticker Done button is enabled again so
                        // the change can be confirmed.
                        linearLayoutButtonDone1.setClickable(true);
                        buttonDoneStickers.setTextColor(getResources().getColor(R.color.color_black));

                    } else if (selectedStyle==styleOptions.TEXT) {

                        textStickerView.deleteSelectedTextStickerFromBank();
                        buttonDone.setClickable(true);
                        buttonDone.setTextColor(getResources().getColor(R.color.color_black));
                    }
                }
                break;

            case R.id.rotateLeftLinearLayout:
                // handleRotateOne takes 2 for a left turn and 1 for a right turn.
                handleRotateOne(2);
                break;
            case R.id.rotateRightLinearLayout:
                handleRotateOne(1);
                break;
        }
    }


    /**
     * Closing the filter overlay brings back the opacity seek bar.
     */
    private void handleFilterOverlayVisibility() {
        filterOverlayLinearlayout.setVisibility(View.GONE);
        opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
    }

    /**
     * The filter tab leaves AR mode and clears any earlier filter-item selection before the filter
     * views are shown.
     */
    private void handleFilterTabClick() {
        isStyleButtonClicked = false;
        isEditOptionSelected = true;
        handleTextAndStickerClick(false);
        Copilot.getInstance().Report.logEvent(new EditPhotoEvent("Filter"));
        opacityLinearlayout.setVisibility(View.GONE);
        opacityverticalrangeseekbar.setVisibility(View.VISIBLE);
        isArEnable = false;
        isFilterItemClick = false;
        handleVisibilityOnFilterClick();
        handleFilterClick();
        editSelectPosition = 0;
    }

    /**
     * Text-sticker taps are always turned on here. The argument controls only image-sticker taps.
     */
    private void handleTextAndStickerClick(boolean stickerClick) {
        textStickerView.setTextStickerClick(true);
        stickerView.setStickerClick(stickerClick);
    }



}
