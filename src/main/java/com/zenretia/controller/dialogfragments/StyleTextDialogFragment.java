/*
 * Shows a full-screen dialog where the user edits a text sticker's words and picks a font from the
 * asset font list and a colour from the asset colour list. Each pick is shown live on the edit
 * field. A caller builds it with getInstance, passing a listener, the starting text, a font index
 * and a colour index. onCreateView reads those indexes, builds both lists and the font strip; the
 * colour strip is built only on the first visit to the colour tab. Picks are held in the typeface,
 * fontStringName, colorcode and position fields until save, which fills the selected sticker (if
 * one was set) and a new TextStickerItem and hands both to the listener.
 */
package com.zenretia.controller.dialogfragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Selection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenretia.Model.TextStickerItem;
import com.zenretia.R;
import com.zenretia.controller.adapter.ColorStyleAdapter;
import com.zenretia.controller.adapter.TextStyleAdapter;
import com.zenretia.controller.manager.Assetmanager;
import com.zenretia.controller.model.ColorsModel;
import com.zenretia.controller.model.TextStyleModel;
import com.zenretia.controller.util.AppUtil;
import com.zenretia.controller.util.SoftKeyboard;
import com.zenretia.view.activity.ConstraintActivity;
import com.zenretia.view.application.ZenreTiaApplication;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class StyleTextDialogFragment extends DialogFragment implements View.OnClickListener
{
    private RecyclerView recyclerViewText, recyclerViewColor;
    public static final String ARG_TEXT = "editor_text_arg";
    public static final String ARG_TEXT_POSITION = "text_position";
    public static final String ARG_COLOR_POSITION = "color_position";
    private Typeface typeface,selectedFont;
    private EditText styleEditText;
    private ImageView fontImageView, colorImageView;
    private ArrayList<ColorsModel> colorsModelArrayList;
    private TextStyleAdapter textStyleAdapter;
    private Button saveTextButton, cancelTextButton;
    private RelativeLayout fontRelativelayout, colorRelativelayout, textRelativelayout, paintRelativelayout;
    /**
     * Holds a single drawable id, which createStyleColorList gives to every colour entry as its
     * selected image.
     */
    private int[] colorsOptionsImageArray = {R.drawable.color_style_image_background};
    private ColorStyleAdapter colorStyleAdapter;
    /**
     * Stays true until the colour strip is first built, so setColorAdapter runs on only the first
     * colour-tab click.
     */
    private boolean isMakeColorSelected = true;
    /**
     * Stays -1 only until setTextAdapter seeds it from the colour at colorPosition, so a save
     * without a colour pick keeps the starting colour.
     */
    private int colorcode = -1;
    private int selectedTextColor = -1;
    private ArrayList<TextStyleModel> textStyleModelArrayList;
    private StyleTextDialogListener styleTextDialogListener;
    private String fontStringName;
    private LinearLayout mainTextLayout;
    private TextStickerItem selectedTextSticker, previousTextSticker;
    /**
     * Passed to saveClick unchanged; it is 0 unless setSelectedTextId was called before save.
     */
    private int selectedTextId = 0;
    /**
     * Public and static, so it is shared by every instance and by other classes; each font pick
     * overwrites it with that font's file name.
     */
    public static String filterText = "";
    /**
     * Indexes into the font list and the colour list. They start from the arguments and change on
     * each pick, and they are copied into the saved sticker items.
     */
    private int textPosition = 0, colorPosition = 0;
    SoftKeyboard softKeyboard;
    private int count = 15;
    private String editTextData = "";

    /**
     * The listener is kept in a field, not in the arguments, so it is lost when the system
     * recreates the fragment; onCreate restores it only when the activity implements the
     * interface. Both positions must be valid indexes, because setTextAdapter uses them on the
     * font and colour lists without a bounds check.
     */
    public static StyleTextDialogFragment getInstance(StyleTextDialogListener styleTextDialogListener,
                                                      String textValue, int textSelectedPosition, int colorSelectedPosition)
    {

        StyleTextDialogFragment frag = new StyleTextDialogFragment();
        frag.styleTextDialogListener = styleTextDialogListener;
        Bundle args = new Bundle();
        args.putString(ARG_TEXT, textValue);
        args.putInt(ARG_TEXT_POSITION, textSelectedPosition);
        args.putInt(ARG_COLOR_POSITION, colorSelectedPosition);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated after a rotation: the host is the listener.
        if (styleTextDialogListener == null && getActivity() instanceof StyleTextDialogListener)
            styleTextDialogListener = (StyleTextDialogListener) getActivity();
    }

    /**
     * The order matters: the positions must be read before initializeViews, because setTextAdapter
     * uses them to choose the first font and colour, and registerEvents needs the views that
     * initializeViews finds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.style_text_dialog_fragment, container, false);
        getDataFromBundle();
        initializeViews(view);
        registerEvents();
        return view;
    }
    private void getDataFromBundle()
    {
        // With no arguments both positions stay 0, which selects the first font and the first
        // colour.
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            textPosition = bundle.getInt(ARG_TEXT_POSITION);
            colorPosition = bundle.getInt(ARG_COLOR_POSITION);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Runs each time the dialog starts. It stretches the window to fill the screen in both
        // directions and dims what lies behind it by half.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            Window window = dialog.getWindow();
            if (window != null)
            {
                window.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                WindowManager.LayoutParams WMLP = window.getAttributes();
                window.setDimAmount(0.5f);
                window.setAttributes(WMLP);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // A back press sets the sticker flag and dismisses, but it calls neither saveClick nor
        // cancelClick, so the host is not told.
        Dialog dialog = new Dialog(getActivity(), getTheme())
        {
            @Override
            public void onBackPressed()
            {
                ConstraintActivity.isTextStickerClick = true;
                dismiss();
            }
        };
        // Window features must be requested before the dialog gets its content; DialogFragment
        // sets that content later from the view returned by onCreateView.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.requestWindowFeature(Window.FEATURE_RIGHT_ICON);
        return dialog;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        String title = "";
        if (bundle != null)
        {
            title = bundle.getString(ARG_TEXT);
        }
        // Runs after onCreateView, so styleEditText already exists when the starting text is
        // applied.
        initWithTextEntity(title);
    }

    private void initWithTextEntity(String text) {
        styleEditText.setText(text.trim());
        // Posting the caret move delays it until the view has taken in the new text, so the caret
        // lands at the end of the existing words. The null check skips the move if the field is
        // gone by then.
        styleEditText.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (styleEditText != null)
                    Selection.setSelection(styleEditText.getText(), styleEditText.length());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The work is posted so it runs once the field is attached. Focus is enabled and requested
        // before showSoftInput because that call acts on the focused view. When the fragment is
        // detached, the application context supplies the input service; if getting it fails, the
        // error is logged and no keyboard is shown.
        styleEditText.post(new Runnable()
        {
            @Override
            public void run()
            {

                setEditText(true);
                styleEditText.requestFocus();
                InputMethodManager inputMethodManager = null;
                try
                {
                    if (getActivity()!=null)
                    {
                        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    else
                    {
                        inputMethodManager = (InputMethodManager) ZenreTiaApplication.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
                if (inputMethodManager != null)
                {
                    inputMethodManager.showSoftInput(styleEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    /**
     * With false, focus and any open composing text are cleared before focus is turned off; with
     * true, only the two focusable flags change. This class calls it only with true.
     */
    private void setEditText(final boolean focusable)
    {
        if (!focusable)
        {
            styleEditText.clearFocus();
            styleEditText.clearComposingText();
        }
        styleEditText.setFocusableInTouchMode(focusable);
        styleEditText.setFocusable(focusable);
    }

    private void initializeViews(View view)
    {
        fontImageView = (ImageView) view.findViewById(R.id.fontImageView);
        colorImageView = (ImageView) view.findViewById(R.id.colorImageView);
        saveTextButton = (Button) view.findViewById(R.id.saveTextButton);
        cancelTextButton = (Button) view.findViewById(R.id.cancelTextButton);
        recyclerViewText = (RecyclerView) view.findViewById(R.id.recyclerViewText);
        recyclerViewColor = (RecyclerView) view.findViewById(R.id.recyclerViewColor);
        fontRelativelayout = (RelativeLayout) view.findViewById(R.id.fontRelativelayout);
        colorRelativelayout = (RelativeLayout) view.findViewById(R.id.colorRelativelayout);
        textRelativelayout = (RelativeLayout) view.findViewById(R.id.textRelativelayout);
        paintRelativelayout = (RelativeLayout) view.findViewById(R.id.paintRelativelayout);
        mainTextLayout = (LinearLayout) view.findViewById(R.id.mainTextLayout);
        styleEditText = (EditText) view.findViewById(R.id.styleEditText);
        fontImageView.setImageResource(R.drawable.ic_text);
        
        // The lists must exist before setTextAdapter, which reads the font list and the colour
        // list at the starting positions.
        createTextColorList();
        setTextAdapter();
    }

    private void createTextColorList()
    {
        textStyleModelArrayList = createTextList();
        colorsModelArrayList = createStyleColorList();
    }

    private void registerEvents()
    {
        fontImageView.setOnClickListener(this);
        colorImageView.setOnClickListener(this);
        saveTextButton.setOnClickListener(this);
        cancelTextButton.setOnClickListener(this);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fontImageView:
                handleFontClick();
                break;

            case R.id.paintRelativelayout:
                if(isMakeColorSelected)
                {
                    isMakeColorSelected = false;
                    handleColorClick();
                    setColorAdapter();
                }
                else
                {
                    handleColorClick();
                }
                break;

            // The first click builds the colour adapter and sets the flag to false; later clicks
            // only switch the visible strip, so the adapter and its highlighted item are kept.
            case R.id.colorImageView:
                if(isMakeColorSelected)
                {
                    isMakeColorSelected = false;
                    handleColorClick();
                    setColorAdapter();
                }
                else
                {
                    handleColorClick();
                }
                break;

            case R.id.saveTextButton:
                ConstraintActivity.isTextStickerClick = true;
                handleSavechangesOnText();
                break;

            // The listener hears cancelClick before the dialog is dismissed.
            case R.id.cancelTextButton:
                ConstraintActivity.isTextStickerClick = true;
                handleCancelOnText();
                dismiss();
                break;
        }
    }

    private void handleCancelOnText() {
        styleTextDialogListener.cancelClick();
    }

    private void handleSavechangesOnText() {
        // Empty text is treated as a cancel: the listener gets cancelClick instead of saveClick,
        // and no sticker is saved.
        if (styleEditText.getText().length() > 0) {
            setSelectedStickerStyling();
            // The old sticker is passed as updated in place by setSelectedStickerStyling, or as
            // null when setSelectedTextSticker was never called.
            styleTextDialogListener.saveClick(selectedTextSticker, selectedTextId, getNewTextStickerItem());
            dismiss();
        } else {

            styleTextDialogListener.cancelClick();
            dismiss();
        }
    }

    /**
     * Changes the sticker given through setSelectedTextSticker in place. Without one it does
     * nothing.
     */
    private void setSelectedStickerStyling() {
        if(selectedTextSticker != null && styleEditText != null)
        {
            selectedTextSticker.setStyleText(styleEditText.getText().toString().trim());
            selectedTextSticker.setColorCode(colorcode);
            selectedTextSticker.setTextTypeface(typeface);
            selectedTextSticker.setFontStringName(fontStringName);
            selectedTextSticker.setTextPosition(textPosition);
            selectedTextSticker.setColorPosition(colorPosition);
        }
    }

    private TextStickerItem getNewTextStickerItem() {
        TextStickerItem textStickerItem = new TextStickerItem();
        if(styleEditText != null)
        {
            String finalTextToSet = "";
            try {
                // Rebuild the text line by line as laid out, so wrapped lines end with a line break
                if (styleEditText.getLineCount() > 1) {
                    // For example, if "good morning all" wraps as "good " and "morning all", the
                    // loop builds "good \nmorning all\n". A line that already ends in a typed
                    // newline is kept as it is, the last line also gets a trailing newline, and
                    // this path is not trimmed.
                    for (int index = 0; index < styleEditText.getLineCount(); index++) {
                        int lineStart = styleEditText.getLayout().getLineStart(index);
                        int lineEnd = styleEditText.getLayout().getLineEnd(index);
                        String lineContent = styleEditText.getText().toString();

                        if (!lineContent.isEmpty())
                            lineContent = lineContent.substring(lineStart, lineEnd);

                        if (!lineContent.isEmpty() && !lineContent.contains("\n"))
                            lineContent = lineContent + "\n";

                        if (!lineContent.isEmpty())
                            finalTextToSet += lineContent;
                    }
                } else {
                    finalTextToSet = styleEditText.getText().toString().trim();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                finalTextToSet = styleEditText.getText().toString().trim();
            }

            textStickerItem.setStyleText(finalTextToSet);
            textStickerItem.setColorCode(colorcode);
            textStickerItem.setTypeface(typeface);
            textStickerItem.setFontStringName(fontStringName);
            textStickerItem.setTextPosition(textPosition);
            textStickerItem.setColorPosition(colorPosition);
        }
        return textStickerItem;
    }

    /**
     * Returns the dialog's edit field, which is null until onCreateView has run.
     */
    public EditText getEditText() {
        return styleEditText;
    }

    private void handleFontClick()
    {
        // Shows the font strip and hides the colour strip, and swaps the tab icons and
        // backgrounds; handleColorClick does the exact opposite.
        recyclerViewText.setVisibility(View.VISIBLE);
        recyclerViewColor.setVisibility(View.GONE);
        fontImageView.setImageResource(R.drawable.ic_text);
        colorImageView.setImageResource(R.drawable.ic_none_active);
        textRelativelayout.setBackgroundColor(getActivity().getResources().getColor(R.color.color_white));
        paintRelativelayout.setBackgroundColor(getActivity().getResources().getColor(R.color.color_transparent));
    }

    private void handleColorClick()
    {
        recyclerViewText.setVisibility(View.GONE);
        recyclerViewColor.setVisibility(View.VISIBLE);
        fontImageView.setImageResource(R.drawable.ic_font_not_active);
        colorImageView.setImageResource(R.drawable.ic_paint_active);
        textRelativelayout.setBackgroundColor(getActivity().getResources().getColor(R.color.color_transparent));
        paintRelativelayout.setBackgroundColor(getActivity().getResources().getColor(R.color.color_white));
    }

    /**
     * Handles a font pick. It stores the typeface and index, moves the adapter's highlight,
     * previews the font on the field and records the font's file name.
     */
    private class TextColorListener implements TextStyleAdapter.TextStyleListener
    {
        @Override
        public void onTextItemClick(int position, Typeface typefaceCallBack, TextStyleModel textSelectedStyleText)
        {
            typeface = typefaceCallBack;
            textPosition = position;
            textStyleAdapter.updateTextStyleView(position);
            styleEditText.setTypeface(typeface);
            fontStringName = textSelectedStyleText.getFontString();
            // Reads the name from the list at the clicked position, so it matches the picked font
            // only while the adapter positions follow textStyleModelArrayList.
            filterText = textStyleModelArrayList.get(textPosition).getFontString();
        }
    }


    private void setTextAdapter()
    {
        textStyleAdapter = new TextStyleAdapter(textStyleModelArrayList, getActivity(), new TextColorListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewText.setLayoutManager(linearLayoutManager);
        recyclerViewText.setItemAnimator(new DefaultItemAnimator());
        // The strip height is fixed at 80dp, converted to pixels for the current screen.
        LinearLayout.LayoutParams imageSlideerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtil.convertDpToPixel(80, getActivity()));
        recyclerViewText.setLayoutParams(imageSlideerParams);
        recyclerViewText.setAdapter(textStyleAdapter);
        // Highlights the starting font and scrolls to it, so a reopened dialog shows the sticker's
        // current font.
        textStyleAdapter.updateTextStyleView(textPosition);
        recyclerViewText.getLayoutManager().scrollToPosition(textPosition);
        textStyleAdapter.notifyDataSetChanged();

        // The typeface is loaded from "fonts/textfont/" plus the list entry, so the names from
        // Assetmanager.fontsList must be file names inside that folder. fontStringName is not set
        // here; it keeps any value given through setFontStringName until a font is picked.
        Typeface fontStyle = Typeface.createFromAsset(getActivity().getAssets(), "fonts/textfont/" + textStyleModelArrayList.get(textPosition).getFontString());
        styleEditText.setTypeface(fontStyle);
        styleEditText.setTextColor(colorsModelArrayList.get(colorPosition).getColorCode());

        // Reading the typeface back from the field keeps the typeface field equal to the font just
        // loaded, so a save without a font pick keeps it.
        typeface=styleEditText.getTypeface();
        colorcode = colorsModelArrayList.get(colorPosition).getColorCode();
        // The cursor starts white; each colour pick then tints it to that colour.
        setCursorColor(styleEditText, getResources().getColor(R.color.color_white));
    }

    private ArrayList<TextStyleModel> createTextList() {

        // Builds one model per font name, in the same order, so a list index is the same as
        // textPosition.
        List<String> listResult = Assetmanager.fontsList(getActivity());
        ArrayList<TextStyleModel> textList = new ArrayList<>();
        for (int index = 0; index < listResult.size(); index++) {

            TextStyleModel textStyleModel = new TextStyleModel();
            textStyleModel.setFontString(listResult.get(index));
            textList.add(textStyleModel);
        }
        return textList;
    }


    /**
     * Runs only once per dialog, guarded by isMakeColorSelected. It highlights the colour at
     * colorPosition and scrolls to it.
     */
    private void setColorAdapter()
    {
        colorStyleAdapter = new ColorStyleAdapter(colorsModelArrayList, getActivity(), new StyleColorListener());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recyclerViewColor.setLayoutManager(linearLayoutManager);
        recyclerViewColor.setItemAnimator(new DefaultItemAnimator());
        LinearLayout.LayoutParams imageSlideerParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) AppUtil.convertDpToPixel(80, getActivity()));
        recyclerViewColor.setLayoutParams(imageSlideerParams);
        recyclerViewColor.setAdapter(colorStyleAdapter);
        colorStyleAdapter.updateColorStyleView(colorPosition);
        recyclerViewColor.getLayoutManager().scrollToPosition(colorPosition);
        colorStyleAdapter.notifyDataSetChanged();
    }

    private ArrayList<ColorsModel> createStyleColorList()
    {

        ArrayList<ColorsModel> stickerModelArrayList = new ArrayList<>();
        // Builds one model per colour int from Assetmanager.getColors, in the same order, so a
        // list index is the same as colorPosition.
        int[] stylingColors = Assetmanager.getColors(getActivity());
        for (int index = 0; index < stylingColors.length; index++)
        {
            ColorsModel colorsModel = new ColorsModel();
            colorsModel.setColorCode(stylingColors[index]);
            colorsModel.setColorselectedImageId(colorsOptionsImageArray[0]);
            stickerModelArrayList.add(colorsModel);
        }
        return stickerModelArrayList;
    }

    /**
     * Handles a colour pick. It stores the colour and index, moves the highlight, and tints both
     * the preview text and the cursor with that colour.
     */
    private class StyleColorListener implements ColorStyleAdapter.ColorStyleListener
    {
        @Override
        public void onColorsItemClick(int position, ColorsModel textSelectedColor)
        {
            colorcode = textSelectedColor.getColorCode();
            colorPosition = position;
            colorStyleAdapter.updateColorStyleView(colorPosition);
            styleEditText.setTextColor(colorcode);
            setCursorColor(styleEditText, textSelectedColor.getColorCode());
        }
    }

    // Tints the cursor drawable through the hidden TextView/Editor fields
    public void setCursorColor(EditText view, @ColorInt int color)
    {
        try {
            // Reads the cursor drawable's resource id from the TextView, loads that drawable and
            // tints it with SRC_IN, so the cursor keeps its shape but takes the new colour. If any
            // step fails, for example a field is missing on a given platform version or the
            // drawable is null, the error is ignored and the cursor keeps its current look.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(view);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(view);
            Drawable drawable = ContextCompat.getDrawable(view.getContext(), mCursorDrawableRes);
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            // The editor's cursor field holds an array of two drawables; both slots get the same
            // tinted instance.
            Drawable[] drawables = {drawable, drawable};
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            fCursorDrawable.set(editor, drawables);
            styleEditText.invalidate();
            styleEditText.postInvalidate();
        } catch (Exception ignored) {
        }
    }

    /**
     * saveClick receives the earlier sticker (or null), the id set through setSelectedTextId and a
     * newly built item. cancelClick carries no data.
     */
    public interface StyleTextDialogListener
    {
        void saveClick(TextStickerItem oldTextSticker, int textId, TextStickerItem newTextSticker);

        void cancelClick();
    }

    public String getFontStringName()
    {
        return fontStringName;
    }

    public void setFontStringName(String fontStringName)
    {
        this.fontStringName = fontStringName;
    }

    /**
     * Must be called before save to have any effect; the id is only read when saveClick is sent.
     */
    public void setSelectedTextId(int id) {
        this.selectedTextId = id;
    }

    /**
     * Must be set before save; setSelectedStickerStyling then overwrites this object's text,
     * colour, font and positions.
     */
    public void setSelectedTextSticker(TextStickerItem selectedTextStickerText) {
        selectedTextSticker = selectedTextStickerText;
    }
}
