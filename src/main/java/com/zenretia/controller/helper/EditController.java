/*
 * Produces an edited copy of a photo. ApplyFilterEditChanges first runs the named preset filter,
 * at the given opacity, on a mutable copy through handleOpacityLevel. ApplyEditChanges then folds
 * brightness, contrast and saturation into one ColorMatrix, draws it onto a new bitmap, and may
 * afterwards scale red for warm and run library highlight and shadow filters. Public static fields
 * hold slider state shared by the whole app, and resetAllEditController restores their defaults.
 * The warm, highlight and shadow steps are switched on by those static fields while their amounts
 * come from parameters, so the fields must be set before the call.
 */
package com.zenretia.controller.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.zenretia.Model.SelectFilterModel;
import com.zenretia.controller.helper.filters.AdeleFilterOpacityLevel;
import com.zenretia.controller.helper.filters.AmazonFilterOpacityLevel;
import com.zenretia.controller.helper.filters.BluemessFilterOpacityLevel;
import com.zenretia.controller.helper.filters.BrightnessOpacityLevel;
import com.zenretia.controller.helper.filters.ClarendonFilterOpacityLevel;
import com.zenretia.controller.helper.filters.CruzFilterOpacityLevel;
import com.zenretia.controller.helper.filters.EarlyBirdFilterOpacityLevel;
import com.zenretia.controller.helper.filters.FilterOpacity;
import com.zenretia.controller.helper.filters.HefeFilterOpacityLevel;
import com.zenretia.controller.helper.filters.HudsonFilterOpacityLevel;
import com.zenretia.controller.helper.filters.KelvinFilterOpacityLevel;
import com.zenretia.controller.helper.filters.LimeFilterOpacityLevel;
import com.zenretia.controller.helper.filters.LoFiFilterOpacityLevel;
import com.zenretia.controller.helper.filters.MetropolisFilterOpacityLevel;
import com.zenretia.controller.helper.filters.MyFairFilterOpacityLevel;
import com.zenretia.controller.helper.filters.NashvilleFilterOpacityLevel;
import com.zenretia.controller.helper.filters.OldMenOpacityLevel;
import com.zenretia.controller.helper.filters.RiseFilterOpacityLevel;
import com.zenretia.controller.helper.filters.SaturationOpacityLevel;
import com.zenretia.controller.helper.filters.SierraFilterOpacityLevel;
import com.zenretia.controller.helper.filters.StruckFilterOpacityLevel;
import com.zenretia.controller.helper.filters.SutroFilterOpacityLevel;
import com.zenretia.controller.helper.filters.ToneCurveOpacityLevel;
import com.zenretia.controller.helper.filters.ValenciaFilterOpacityLevel;
import com.zenretia.controller.helper.filters.VignetteOpacityLevel;
import com.zomato.photofilters.imageprocessors.Filter;

public class EditController{

    /**
     * Progress scale for warm: the warm amount is shifted by this value and then divided by it, so
     * a warm slider of -100..100 maps to a red factor of 0..2.
     */
    private static final int  MAX_PROGRESS=100;
    /**
     * Each name must equal, case-sensitively, the filterName passed to ApplyFilterEditChanges,
     * because handleOpacityLevel compares with equals and any other string leaves the image
     * unfiltered.
     */
    private static final String RISE_FILTER_NAME = "Rise";
    private static final String HUDSON_FILTER_NAME = "Hudson";
    private static final String MYFAIR_FILTER_NAME = "Mayfair";
    private static final String VALENCIA_FILTER_NAME = "Valencia";
    private static final String SIERRA_FILTER_NAME = "Sierra";
    private static final String EARLYBIRD_FILTER_NAME = "Earlybird";
    private static final String SUTRO_FILTER_NAME = "Sutro";
    private static final String HEFE_FILTER_NAME = "Hefe";
    private static final String KELVIN_FILTER_NAME = "Kelvin";
    private static final String BLUEMESS_FILTER_NAME = "Bluemess";
    
    private static final String STRUCK_FILTER_NAME = "Struck";
    private static final String LIME_FILTER_NAME = "Lime";
    private static final String BRIGHTNESS_FILTER_NAME = "Brightness";
    private static final String VIGNETTE_FILTER_NAME = "Vignette";
    private static final String LOFI_FILTER_NAME = "Lo-Fi";
    private static final String NASHVILLE_FILTER_NAME = "Nashville";
    private static final String METROPOLIS_FILTER_NAME = "Metropolis";

    private static final String SATURATION_FILTER_NAME = "Saturation";
    private static final String TONECURVE_FILTER_NAME = "Tonecurve";
    private static final String ADELE_FILTER_NAME = "Adele";
    private static final String CRUZ_FILTER_NAME = "Cruz";
    private static final String OLDMEN_FILTER_NAME = "Oldmen";
    private static final String CLARENDON_FILTER_NAME = "Clarendon";
    private static final String AMAZON_FILTER_NAME = "Amazon";



   /**
    * These are static, so the last value written by any screen is what every other caller sees.
    * resetAllEditController clears filterPosition, isScaleRotate and selectFilterModel but leaves
    * the bitmap, matrix and Filter fields as they are.
    */
   public static Bitmap finalFilterBitmap ;

    public static Matrix rotateMatrix;
    /**
     * ApplyEditChanges uses the filtered bitmap only while this is zero or more, so a negative
     * value makes it ignore the filter result and edit the original.
     */
    public static int filterPosition = 0;
    public static Filter filterFilter ;
    public static boolean isScaleRotate=false;
    public static SelectFilterModel selectFilterModel=new SelectFilterModel();



    private Bitmap image;
    private int[] colorArray;
    private int height;
    private int width;


    ////////////Edit Controller value///////////
    public static double currentBrightness = 0f;
    /**
     * Each slider keeps a current and a previous value. In this class only currentWarm,
     * currentHighlight and currentShadow are read, as on/off switches in ApplyEditChanges, and the
     * rest are only cleared by resetAllEditController.
     */
    public static double previousBrightness = 0f;

    public static double currentContrast = 0f;
    public static double previousContrast = 0f;

    public static double currentSaturation = 0f;
    public static double previousSaturation = 0f;

    /**
     * No initializer, so this starts at 0 and the highlight step is skipped until
     * resetAllEditController sets it to 121 or a caller sets it above zero.
     */
    public static int currentHighlight;
    public static int previousHighlight = 0;

    /**
     * Starts at 0 like currentHighlight. The shadow step runs only once this is above zero, which
     * the reset value of 100 satisfies.
     */
    public static int currentShadow;
    public static int previousShadow = 0;

    public static double currentWarm=0f;
    public static double previousWarm=0f;

    /**
     * Edit change value
     * @param bitmap Bitmap
     * @param filterBitmap Bitmap
     * @param contrast Contrast Progress level
     * @param brightness Brightness Progress Level
     * @param saturation Saturation Progress Level
     * @param warm Warm Progress Level
     * @param highlight Highlight Progress Level
     * @param shadow Shadow Progress Level
     * @return Bitmap with the edit changes applied
     */

    public static Bitmap ApplyEditChanges(Bitmap bitmap, Bitmap filterBitmap, double contrast, double brightness, double saturation, double warm, int highlight, int shadow)

    {

        // The unfiltered bitmap is the fallback. The filtered one replaces it only when
        // filterPosition is not negative and the filter produced a bitmap, which covers a failed
        // Earlybird pass that returns null.
        Bitmap finalBitmap = bitmap;

            if ((filterPosition >= 0) && (filterBitmap != null)) {
                finalBitmap = filterBitmap;
            }

            // ColorMatrix.postConcat(B) sets the matrix to B times itself, so each pixel gets
            // brightness first, then contrast, then saturation. In this order contrast also
            // stretches the brightness offset; with contrast first it would not, so reordering
            // changes the output.
            ColorMatrix cm = new ColorMatrix();
            ColorMatrix brightnessMatrix = changeBrightness((float) brightness);
            cm.postConcat(brightnessMatrix);

            // Only contrast progress is divided by 100 here; brightness and saturation pass
            // through as given. Contrast 50 becomes 0.5.
            ColorMatrix contrastMatrix = changeContrast((float) (contrast/100));
            cm.postConcat(contrastMatrix);

            ColorMatrix saturationMatrix = changeSaturation((float) saturation);
            cm.postConcat(saturationMatrix);

            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

            // A new bitmap of the same size and config as the source receives the result, so the
            // bitmaps passed in are never written.
            Bitmap ret = Bitmap.createBitmap(finalBitmap.getWidth(), finalBitmap.getHeight(), finalBitmap.getConfig());
            Canvas c = new Canvas(ret);
            Paint paint = new Paint();
            paint.setColorFilter(f);
            // Drawing at 0,0 through the paint writes every source pixel, transformed by cm, into
            // ret. The warm step that follows runs only when static currentWarm lies outside
            // -0.5..0.5, and it scales red by (warm + 100) / 100.
            c.drawBitmap(finalBitmap, 0, 0, paint);

            /////////Exposure/warm//////////////


            if(currentWarm > 0.5 || currentWarm < -0.5)
                 ret=changeRedAndCyanColor(ret,(float) (warm+MAX_PROGRESS));


            // The highlight and shadow steps are switched by the static fields but use the
            // highlight and shadow parameters. Each makes its own ARGB_8888 copy, so ret may
            // change config here.
            if (currentHighlight > 0) {
                ret=changeHighlightLevel(ret,highlight);
            }

            if(currentShadow > 0 ) {
                ret = changeShadowLevel(ret, shadow);
            }
            return ret;
        }

    /**
     *  Change Brightness value
     * @param value value of progress
     * @return ColorMatrix  Matrix
     */

        public static ColorMatrix changeBrightness(float value){

            // Adds value to red, green and blue on the 0..255 scale and leaves alpha alone.
            // ColorMatrix clamps results, so with brightness 30 a channel of 100 becomes 130 and
            // one of 240 becomes 255.
            ColorMatrix brightnessMatrix = new ColorMatrix(new float[]{
                    1, 0, 0, 0, value,
                    0, 1, 0, 0, value,
                    0, 0, 1, 0, value,
                    0, 0, 0, 1, 0
            });

            return brightnessMatrix;

        }

    /**
     *  Change Contrast value
     * @param value value of progress
     * @return ColorMatrix  Matrix
     */

    public static ColorMatrix changeContrast(float value){

        // scale stretches each channel about mid-grey, and translate = (0.5 - 0.5 * scale) * 255
        // keeps 127.5 fixed. For value 0.5, scale is 1.5 and translate is -63.75, so 200 becomes
        // 236.25 and 127.5 stays 127.5. Value 0 gives the identity, and -1 makes every channel
        // 127.5.
        float scale = value + 1.f;
        float translate = (-.5f * scale + .5f) * 255.f;
        float[] array = {scale, 0, 0, 0, translate, 0, scale, 0 , 0, translate, 0, 0,
                scale, 0, translate, 0, 0, 0, 1, 0};
        return new ColorMatrix(array);

    }

    /**
     *  Change Saturation ColorMatrix value
     * @param value value of progress
     * @return ColorMatrix  Matrix
     */

    public static ColorMatrix changeSaturation(float value) {

        // Positive progress is tripled before the shift, so raising saturation acts three times as
        // strongly as lowering it: 10 becomes s = 1.3, while -10 gives s = 0.9 and -100 gives s =
        // 0.
        if (value > 0) {
            value *= 3;
        }

        value = 1 + (value / 100);

        // Mixes each colour with a grey built from the weights 0.3086, 0.6094 and 0.082, which sum
        // to 1. s = 1 is the identity, s = 0 is greyscale, and s above 1 pushes colours away from
        // grey. ColorMatrix takes only the first 20 entries as its 4x5 matrix, so the fifth row
        // set below has no effect.
        float[] m = new float[1*5 * 1*5];
        float s = value;
        float greyVal = 1 - s;
        float R = 0.30860f * greyVal;
        float G = 0.60940f * greyVal;
        float B = 0.08200f * greyVal;
        m[0] = R + s; m[1] = G; m[2] = B; m[3] = 0; m[4] = 0;
        m[5] = R; m[6] = G + s; m[7] =B; m[8] = 0; m[9] = 0;
        m[10] = R; m[11] = G; m[12] = B + s; m[13] = 0; m[14] = 0;
        m[15] = 0; m[16] = 0; m[17] = 0; m[18] = 1; m[19] = 0;
        m[20] = 0; m[21] = 0; m[22] = 0; m[23] = 0; m[24] = 1;

        return new ColorMatrix(m);
    }

    /**
     * @param bitmap Source Bitmap
     * @param currentHighlight Current Highlight value
     * @return Final Bitmap after Highlight Applied
     */

    public static Bitmap  changeHighlightLevel(Bitmap bitmap,int currentHighlight){

        // FilterOpacity builds the library Filter for this amount. The filter then runs on a
        // mutable ARGB_8888 copy, so the bitmap passed in is never handed to it.
        Filter highlightEffect = FilterOpacity.getHighlightEffect(currentHighlight);

        Bitmap sourceBitmap=bitmap.copy(Bitmap.Config.ARGB_8888, true);

        return highlightEffect.processFilter(sourceBitmap);

    }

    /**
     *
     * @param bitmap Source Bitmap
     * @param currentShadow Current Shadow value
     * @return Final Bitmap after Shadow Applied
     */

    public static Bitmap  changeShadowLevel(Bitmap bitmap,int currentShadow){

        // Same pattern as changeHighlightLevel with the shadow effect: build the Filter for this
        // amount, then run it on a mutable ARGB_8888 copy of the input.
        Filter shadowEffect = FilterOpacity.getShadowEffect(currentShadow);

        Bitmap sourceBitmap=bitmap.copy(Bitmap.Config.ARGB_8888, true);

        return shadowEffect.processFilter(sourceBitmap);

    }

    /**
     * This method is use to Change Exposure/warm value.
     * @param bitmap Original Bitmap
     * @param value Current Progress Value of Warm
     * @return Final Applied Image Bitmap
     */

   public static Bitmap changeRedAndCyanColor(Bitmap bitmap,float value) {
        // Only red is scaled, by value/100, and the caller passes warm + 100. Warm 0 gives 1.0,
        // warm -100 gives 0 and warm 100 gives 2.0.
        float redScale = value/MAX_PROGRESS;
        // Only the first entry differs from identity, so green, blue and alpha pass through and
        // red is multiplied by redScale, then clamped to 0..255.
        ColorMatrix cm = new ColorMatrix(new float[]{redScale, 0, 0, 0, 0,
                0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0});
        // Drawn onto a new bitmap of the same size and config, leaving the input untouched.
        Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas c = new Canvas(ret);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(cm));
        c.drawBitmap(bitmap, 0, 0, paint);
        return ret;
    }



    /**
     * Provides default values for Brightness, Contrast, Saturation, Warm, Highlight and Shadow progress Level
     * This is for reset value
     */

    public  static void resetAllEditController(){

        // Brightness, contrast, saturation and warm go back to 0, so the ColorMatrix pass becomes
        // an identity and the warm step is skipped.
        currentBrightness = 0;
        previousBrightness = 0;

        currentContrast = 0;
        previousContrast = 0;

        currentSaturation = 0;
        previousSaturation = 0;

        // The highlight and shadow defaults are positive, so after a reset ApplyEditChanges still
        // runs both filter steps with whatever amounts the caller passes.
        currentHighlight = 121;
        previousHighlight = 0;

        currentShadow = 100;
        previousShadow = 0;

        currentWarm =0;
        previousWarm =0;

        //reset value
        filterPosition = 0;
        // filterPosition 0 keeps the filtered bitmap in use. A fresh SelectFilterModel replaces
        // the shared one rather than changing it, so code still holding the old object keeps its
        // old state.
        isScaleRotate=false;
        selectFilterModel=new SelectFilterModel();

    }

    /**
     *
     * @param mContext Application Context
     * @param BitmapOriginal Original Bitmap
     * @param filterName Name of Filter we wants to apply
     * @param filterOpacityLevel opacity level
     * @return Bitmap with the filter and the edit changes applied
     */
    public static Bitmap ApplyFilterEditChanges(Context mContext,Bitmap BitmapOriginal,String filterName,int filterOpacityLevel, double contrast, double brightness, double saturation, double warm, int highlight, int shadow) {
         // The filter runs on the original first, and its result goes in as filterBitmap. The
         // original also goes in as the fallback that ApplyEditChanges uses when the filter
         // returns null or filterPosition is negative.
         return ApplyEditChanges(BitmapOriginal,handleOpacityLevel(filterName, filterOpacityLevel,mContext,BitmapOriginal), contrast, brightness, saturation, warm, highlight, shadow);
    }

    /**
     * Provides Filter bitmap which is selected by user from Final Selected filter and Apply opacity to Bitmap
     * @param filterName Name of Filter we wants to apply
     * @param opacityLevel opacity level
     * @param mContext Application Context
     * @param bitmap Original BItmap where we wants to apply Filter
     * @return filtered Bitmap, the original Bitmap for an unknown filter name, or null if the Earlybird filter fails
     */
     private static Bitmap  handleOpacityLevel(String filterName,int opacityLevel,Context mContext,Bitmap bitmap){
         // Starts as the input bitmap itself, not a copy, so a null or unmatched name returns the
         // caller's own bitmap. Each matched branch sets the opacity on that filter's helper and
         // runs it on a fresh mutable ARGB_8888 copy; some helpers also take the Context.
         Bitmap finalFilterBitmap=bitmap;

         if (filterName != null) {
             if (filterName.equals(RISE_FILTER_NAME)) {
                 finalFilterBitmap = RiseFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(HUDSON_FILTER_NAME)) {
                 finalFilterBitmap = HudsonFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(MYFAIR_FILTER_NAME)) {
                 finalFilterBitmap = MyFairFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(VALENCIA_FILTER_NAME)) {
                 finalFilterBitmap = ValenciaFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(SIERRA_FILTER_NAME)) {
                 finalFilterBitmap = SierraFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(EARLYBIRD_FILTER_NAME)) {
                 // Only the Earlybird branch is wrapped: any exception is printed and null is
                 // returned, which makes ApplyEditChanges fall back to the unfiltered original. In
                 // the other branches an exception reaches the caller.
                 try {
                     finalFilterBitmap = EarlyBirdFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
                 } catch (Exception e) {
                     e.printStackTrace();
                     finalFilterBitmap = null;
                 }
             } else if (filterName.equals(SUTRO_FILTER_NAME)) {
                 finalFilterBitmap = SutroFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(HEFE_FILTER_NAME)) {
                 finalFilterBitmap = HefeFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(KELVIN_FILTER_NAME)) {
                 finalFilterBitmap = KelvinFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(BLUEMESS_FILTER_NAME)) {
                 finalFilterBitmap = BluemessFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }  else if (filterName.equals(STRUCK_FILTER_NAME)) {
                 finalFilterBitmap = StruckFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }  else if (filterName.equals(LIME_FILTER_NAME)) {
                 finalFilterBitmap = LimeFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(BRIGHTNESS_FILTER_NAME)) {
                 finalFilterBitmap = BrightnessOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }  else if (filterName.equals(VIGNETTE_FILTER_NAME)) {
                 finalFilterBitmap = VignetteOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }  else if (filterName.equals(LOFI_FILTER_NAME)) {
                 finalFilterBitmap = LoFiFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }  else if (filterName.equals(NASHVILLE_FILTER_NAME)) {
                 finalFilterBitmap = NashvilleFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             } else if (filterName.equals(METROPOLIS_FILTER_NAME)) {
                 finalFilterBitmap = MetropolisFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }  else if (filterName.equals(SATURATION_FILTER_NAME)) {
                 finalFilterBitmap = SaturationOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }  else if (filterName.equals(TONECURVE_FILTER_NAME)) {
                 finalFilterBitmap = ToneCurveOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }
             else if (filterName.equals(ADELE_FILTER_NAME)) {
                 finalFilterBitmap = AdeleFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }else if (filterName.equals(CRUZ_FILTER_NAME)) {
                 finalFilterBitmap = CruzFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }else if (filterName.equals(OLDMEN_FILTER_NAME)) {
                 finalFilterBitmap = OldMenOpacityLevel.setSelectedOpacityLevel(opacityLevel,mContext).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }else if (filterName.equals(CLARENDON_FILTER_NAME)) {
                 finalFilterBitmap = ClarendonFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }else if (filterName.equals(AMAZON_FILTER_NAME)) {
                 finalFilterBitmap = AmazonFilterOpacityLevel.setSelectedOpacityLevel(opacityLevel).processFilter(bitmap.copy(Bitmap.Config.ARGB_8888, true));
             }
         }

         return finalFilterBitmap;
    }

}
