/*
 * Static factory methods that each build a photofilters Filter from one or more subfilters.
 * Tone-curve knots, contrast, brightness, saturation, vignette or colour-overlay values come from
 * the caller's arguments. Each call creates a new Filter, names it from a string resource, from a
 * literal or not at all, adds its subfilters in a fixed order and returns it. The class itself
 * keeps no state. Some methods build their own knot arrays around one caller-supplied y value.
 * Others take whole knot arrays prepared elsewhere, such as by HefeFilterOpacityLevel.
 */
package com.zenretia.controller.helper.filters;

import android.content.Context;

import com.zenretia.R;
import com.zomato.photofilters.geometry.Point;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.BrightnessSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ColorOverlaySubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.imageprocessors.subfilters.ToneCurveSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.VignetteSubfilter;

/**
 * Every member is static, and the private constructor keeps the class from being instantiated.
 */
public final class FilterOpacity {

    private FilterOpacity() {
    }


    /**
     * Builds one tone-curve subfilter from a caller-supplied knot array placed in the rgbKnots
     * slot, with the three per-channel slots null. The name comes from the starlit string
     * resource, so mContext must be a usable Context. The int overload below builds the knots
     * itself.
     */
    public static Filter getStarLitFilter(Context mContext, Point[] rgbKnots) {
        Filter mFilter = new Filter();
        mFilter.setName(mContext.getString(R.string.starlit));
        mFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, null, null, null));
        return mFilter;
    }

    /**
     * Wraps one ContrastSubFilter with contrastValue passed through unchanged; the name is a
     * literal, not a resource.
     */
    public static Filter getContrastFilter(Context mContext, float contrastValue) {
        Filter filter = new Filter();
        filter.setName("Contrast");
        filter.addSubFilter(new ContrastSubFilter(contrastValue));
        return filter;
    }

    /**
     * Same shape as getContrastFilter, with a single BrightnessSubFilter taking the int value as
     * given.
     */
    public static Filter getBrightnessFilter(Context mContext, int brightnessValue) {
        Filter filter = new Filter();
        filter.setName("Brightness");
        filter.addSubFilter(new BrightnessSubFilter(brightnessValue));
        return filter;
    }
    /**
     * The filter is named "Vignette" and holds a single VignetteSubfilter, which needs the Context
     * as well as vignetteValue.
     */
    public static Filter getVintageFilter(Context mContext, int vignetteValue) {
        Filter filter = new Filter();
        filter.setName("Vignette");
        filter.addSubFilter(new VignetteSubfilter(mContext,vignetteValue));
        return filter;
    }

    /**
     * Single SaturationSubfilter with the float value passed through unchanged.
     */
    public static Filter getSaturationFilter(Context mContext, float saturationValue) {
        Filter filter = new Filter();
        filter.setName("Saturation");
        filter.addSubFilter(new SaturationSubfilter(saturationValue));
        return filter;
    }

    /**
     * Builds an eight-knot composite curve whose only adjustable knot is at x = 100. The other
     * seven are fixed, and x rises strictly from 0 to 255, so yValue sits between the neighbours
     * (69, 23) and (150, 154). For example, yValue 100 puts that knot on the diagonal y = x, while
     * 60 pulls it below. Naming and subfilter setup match the array overload above.
     */
    public static Filter getStarLitFilter(Context mContext, int yValue) {
        Point[] rgbKnots = new Point[8];
        rgbKnots[0] = new Point(0, 0);
        rgbKnots[1] = new Point(34, 6);
        rgbKnots[2] = new Point(69, 23);
        rgbKnots[3] = new Point(100, yValue);
        rgbKnots[4] = new Point(150, 154);
        rgbKnots[5] = new Point(176, 196);
        rgbKnots[6] = new Point(207, 233);
        rgbKnots[7] = new Point(255, 255);
        Filter mFilter = new Filter();
        mFilter.setName(mContext.getString(R.string.starlit));
        mFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, null, null, null));
        return mFilter;
    }

    /**
     * Same single-saturation structure as getSaturationFilter; only the name literal differs.
     */
    public static Filter getAdeleFilter(Context mContext, float saturationValue) {
        Filter mFilter = new Filter();
        mFilter.setName("Adele");
        mFilter.addSubFilter(new SaturationSubfilter(saturationValue));
        return mFilter;
    }

    /**
     * Named through the constructor from the mars string resource. Contrast is added before
     * brightness, so the Filter holds them in that order.
     */
    public static Filter getMarsFilter(Context mContext, float contrast, int brightness) {
        Filter mFilter = new Filter(mContext.getString(R.string.mars));
        mFilter.addSubFilter(new ContrastSubFilter(contrast));
        mFilter.addSubFilter(new BrightnessSubFilter(brightness));
        return mFilter;
    }


    /**
     * Three-knot curve with a movable middle knot at x = 165. It is placed in the fourth, blue,
     * slot of ToneCurveSubFilter, while the rgb, red and green slots are null. With curveValue 165
     * all three knots lie on y = x; a larger value lifts the curve at that point.
     */
    public static Filter getLimeStutterFilter(Context mContext, int curveValue) {
        Filter mFilter = new Filter();
        mFilter.setName("Lime");
        Point[] rgbKnots;
        rgbKnots = new Point[3];
        rgbKnots[0] = new Point(0, 0);
        rgbKnots[1] = new Point(165, curveValue);
        rgbKnots[2] = new Point(255, 255);
        mFilter.addSubFilter(new ToneCurveSubFilter(null, null, null, rgbKnots));
        return mFilter;
    }

    /**
     * Same three-knot shape as getLimeStutterFilter, but the middle knot is at x = 175 and the
     * knots go in the rgb slot. So curveValue 175 gives knots on the diagonal.
     */
    public static Filter getToneCurveFilter(Context mContext, int curveValue) {
        Filter mFilter = new Filter();
        mFilter.setName("ToneCurve");
        Point[] rgbKnots;
        rgbKnots = new Point[3];
        rgbKnots[0] = new Point(0, 0);
        rgbKnots[1] = new Point(175, curveValue);
        rgbKnots[2] = new Point(255, 255);
        mFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, null, null, null));
        return mFilter;
    }

    /**
     * Middle knot at x = 121. This helper takes no Context, and its name literal is "Tonecurve"
     * with a lower-case c.
     */
    public static Filter getHighlightEffect(int curveValue) {
        Filter mFilter = new Filter();
        mFilter.setName("Tonecurve");
        Point[] rgbKnots;
        rgbKnots = new Point[3];
        rgbKnots[0] = new Point(0, 0);
        rgbKnots[1] = new Point(121, curveValue);
        rgbKnots[2] = new Point(255, 255);
        mFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, null,
                null, null));
        return mFilter;
    }
    /**
     * Middle knot at x = 100, the same x as the movable knot in the int getStarLitFilter, but with
     * only the two end points around it. For example, curveValue 80 puts the curve below the
     * diagonal at x = 100.
     */
    public static Filter getShadowEffect(int curveValue) {
        Filter mFilter = new Filter();
        mFilter.setName("ToneCurve");
        Point[] rgbKnots;
        rgbKnots = new Point[3];
        rgbKnots[0] = new Point(0, 0);
        rgbKnots[1] = new Point(100, curveValue);
        rgbKnots[2] = new Point(255, 255);
        mFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, null,null,null));
        return mFilter;
    }

    /**
     * The methods from here to getSutroFilter share one shape: a single ToneCurveSubFilter with
     * null in the rgb slot and the caller's red, green and blue arrays in the per-channel slots.
     * They differ only in the name literal, so every knot value comes from the caller.
     */
    public static Filter getMyFairFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter mayFairFilter = new Filter();
        mayFairFilter.setName("Mayfair");
        mayFairFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return mayFairFilter;
    }

    public static Filter getRise1Filter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter riseFilter = new Filter();
        riseFilter.setName("Rise");
        riseFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return riseFilter;
    }

    public static Filter getHudsonFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter hudsonFilter = new Filter();
        hudsonFilter.setName("Hudson");
        hudsonFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return hudsonFilter;
    }

    public static Filter getValenciaFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter valenciaFilter = new Filter();
        valenciaFilter.setName("Valencia");
        valenciaFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return valenciaFilter;
    }

    public static Filter getSierraFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter sierraFilter = new Filter();
        sierraFilter.setName("Sierra");
        sierraFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return sierraFilter;
    }

    public static Filter getEarlyBirdFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter earlyBirdFilter = new Filter();
        earlyBirdFilter.setName("Earlybird");
        earlyBirdFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return earlyBirdFilter;
    }

    public static Filter getSutroFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter sutroFilter = new Filter();
        sutroFilter.setName("Sutro");
        sutroFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return sutroFilter;
    }

    /**
     * Called by HefeFilterOpacityLevel. It adds a per-channel tone curve followed by a vignette,
     * in that order. The name is set through the constructor, and vignetteValue arrives as one of
     * that class's fixed steps, from 200 down to 0.
     */
    public static Filter getHefeFilter(Context context, Point[] redKnot, Point[] greenKnot, Point[] blueKnot, int vignetteValue) {
        Filter hefefilter = new Filter("Hefe");
        // A typed null for the rgb slot; the three per-channel arrays carry the whole curve.
        Point[] rgbKnots = null;
        hefefilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, redKnot, greenKnot, blueKnot));
        hefefilter.addSubFilter(new VignetteSubfilter(context, vignetteValue));
        return hefefilter;
    }

    /**
     * Same per-channel curve as getHefeFilter without the vignette, named through the constructor.
     */
    public static Filter getKelvinFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter KelvinFilter = new Filter("Kelvin");
        Point[] rgbKnots = null;
        KelvinFilter.addSubFilter(new ToneCurveSubFilter(rgbKnots, redKnot, greenKnot, blueKnot));
        return KelvinFilter;
    }

    /**
     * Adds a curve through the red slot only (rgb, green and blue slots null), then brightness
     * from the caller, then contrast fixed at 1.0f, in that order.
     */
    public static Filter getBlueMessFilter(Context mContext, Point[] redKnots, int brightnessValue) {
        Filter mBlueMess = new Filter();
        mBlueMess.setName("Bluemess");
        mBlueMess.addSubFilter(new ToneCurveSubFilter(null, redKnots, null, null));
        mBlueMess.addSubFilter(new BrightnessSubFilter(brightnessValue));
        mBlueMess.addSubFilter(new ContrastSubFilter(1.0f));
        return mBlueMess;
    }

    /**
     * Passes all four knot arrays straight through, so the caller may fill any mix of the
     * composite and per-channel slots. Only the name differs from getNightWhisperFilter.
     */
    public static Filter getAweStruckVibeFilter(Context mContext, Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        Filter mAweStructVibe = new Filter();
        mAweStructVibe.setName("Struck");
        mAweStructVibe.addSubFilter(new ToneCurveSubFilter(rgb, red,
                green, blue));
        return mAweStructVibe;
    }

    /**
     * Same as getAweStruckVibeFilter, but named from the whisper string resource, so a Context is
     * needed here.
     */
    public static Filter getNightWhisperFilter (Context mContext, Point[] rgb, Point[] red, Point[] green, Point[] blue) {
        Filter mNightWhisper = new Filter();
        mNightWhisper.setName(mContext.getString(R.string.whisper));
        mNightWhisper.addSubFilter(new ToneCurveSubFilter( rgb, red,
                green, blue));

        return mNightWhisper;
    }

    /**
     * Per-channel curve with a null rgb slot, like getMyFairFilter, under its own name literal.
     */
    public static Filter getLoFiFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter lofiFilter = new Filter();
        lofiFilter.setName("Lo-Fi");
        lofiFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot,
                greenKnot, blueKnot));
        return lofiFilter;
    }

    /**
     * Identical in structure to getLoFiFilter except for the name.
     */
    public static Filter getNashVilleFilter(Point[] redKnot, Point[] greenKnot, Point[] blueKnot) {
        Filter nashvilleFilter = new Filter();
        nashvilleFilter.setName("Nashville");
        nashvilleFilter.addSubFilter(new ToneCurveSubFilter(null, redKnot,
                greenKnot, blueKnot));
        return nashvilleFilter;
    }

    /**
     * Takes the composite and red arrays only; the green and blue slots are null.
     */
    public static Filter getToneCurveFilter2(Point[] rgb, Point[] red) {
        Filter mTonecurve = new Filter();
        mTonecurve.setName("Tonecurve");
        mTonecurve.addSubFilter(new ToneCurveSubFilter(rgb, red, null,
                null));
        return mTonecurve;
    }


    /**
     * Builds five subfilters in a fixed order: brightness, saturation, contrast, vignette, then a
     * colour overlay. The overlay's first argument is fixed at 100, while its three float
     * components come from redColor, greenColor and blueColor.
     */
    public static Filter getOldManFilter(Context mContext, int brightness, float saturation, float contrast, int vignetteValue, float redColor, float greenColor, float blueColor) {
        Filter mOldMan = new Filter("Oldmen");
        mOldMan.addSubFilter(new BrightnessSubFilter(brightness));
        mOldMan.addSubFilter(new SaturationSubfilter(saturation));
        mOldMan.addSubFilter(new ContrastSubFilter(contrast));
        mOldMan.addSubFilter(new VignetteSubfilter(mContext, vignetteValue));
        mOldMan.addSubFilter(new ColorOverlaySubFilter(100, redColor, greenColor, blueColor));

        return mOldMan;
    }

    /**
     * Contrast and brightness are added before the per-channel curve, so the Filter holds them
     * ahead of it. This overload gets its name through the constructor.
     */
    public static Filter getClarendon(Context mContext, Point[] redKnot, Point[] greenKnot, Point[] blueKnot, float contrast, int brightness) {
        Filter mClarendon = new Filter("Clarendon");
        mClarendon.addSubFilter(new ContrastSubFilter(contrast));
        mClarendon.addSubFilter(new BrightnessSubFilter(brightness));
        mClarendon.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return mClarendon;
    }

    /**
     * Same three subfilters in the same order as the overload above, but built with the
     * no-argument Filter constructor and never given a name.
     */
    public static Filter getClarendon(Point[] redKnot, Point[] greenKnot, Point[] blueKnot, float contrast, int brightness) {
        Filter mClarendon = new Filter();
        mClarendon.addSubFilter(new ContrastSubFilter(contrast));
        mClarendon.addSubFilter(new BrightnessSubFilter(brightness));
        mClarendon.addSubFilter(new ToneCurveSubFilter(null, redKnot, greenKnot, blueKnot));
        return mClarendon;
    }

    /**
     * Contrast first, then a curve applied through the blue slot only; named through the
     * constructor.
     */
    public static Filter getAmazonFilter(Context mContext, Point[] blueKnot, float contrast) {
        Filter mAmazon = new Filter("Amazon");
        mAmazon.addSubFilter(new ContrastSubFilter(contrast));
        mAmazon.addSubFilter(new ToneCurveSubFilter(null, null, null, blueKnot));
        return mAmazon;
    }

    /**
     * Unnamed twin of the overload above, with the same two subfilters in the same order.
     */
    public static Filter getAmazonFilter(Point[] blueKnot, float contrast) {
        Filter mAmazon = new Filter();
        mAmazon.addSubFilter(new ContrastSubFilter(contrast));
        mAmazon.addSubFilter(new ToneCurveSubFilter(null, null, null, blueKnot));
        return mAmazon;
    }

    /**
     * Saturation, contrast and brightness, added in that order and named through the constructor.
     */
    public static Filter getMetropolis(Context mContext, float saturation, float contrast, int brightness) {
        Filter mMetropolis = new Filter("Metropolis");
        mMetropolis.addSubFilter(new SaturationSubfilter(saturation));
        mMetropolis.addSubFilter(new ContrastSubFilter(contrast));
        mMetropolis.addSubFilter(new BrightnessSubFilter(brightness));

        return mMetropolis;
    }

    /**
     * Unnamed twin of the overload above.
     */
    public static Filter getMetropolis(float saturation, float contrast, int brightness) {
        Filter mMetropolis = new Filter();
        mMetropolis.addSubFilter(new SaturationSubfilter(saturation));
        mMetropolis.addSubFilter(new ContrastSubFilter(contrast));
        mMetropolis.addSubFilter(new BrightnessSubFilter(brightness));

        return mMetropolis;
    }

    /**
     * Same three-step order as getMetropolis; only the name differs.
     */
    public static Filter getCruzFilter(Context mContext, float saturation, float contrast, int brightness) {
        Filter mCruz = new Filter("Cruz");
        mCruz.addSubFilter(new SaturationSubfilter(saturation));
        mCruz.addSubFilter(new ContrastSubFilter(contrast));
        mCruz.addSubFilter(new BrightnessSubFilter(brightness));
        return mCruz;
    }

    /**
     * Unnamed twin of the named getCruzFilter, and identical in structure to the unnamed
     * getMetropolis.
     */
    public static Filter getCruzFilter(float saturation, float contrast, int brightness) {
        Filter mCruz = new Filter();
        mCruz.addSubFilter(new SaturationSubfilter(saturation));
        mCruz.addSubFilter(new ContrastSubFilter(contrast));
        mCruz.addSubFilter(new BrightnessSubFilter(brightness));
        return mCruz;
    }

}
