package com.zenretia.controller.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Bundled editor content: text fonts and sticker/frame images from the assets, text colours.
 */
public class Assetmanager {

    /**
     * @return the file names in assets/fonts/textfont, in name order
     */
    public static List<String> fontsList(Context context) {
        return new ArrayList<>(Arrays.asList(sortedList(context, "fonts/textfont")));
    }

    /**
     * Colours offered for text and doodles.
     */
    public static int[] getColors(Context context) {
        return new int[]{Color.WHITE, Color.BLACK, Color.RED, Color.rgb(255, 152, 0), Color.YELLOW,
                Color.GREEN, Color.rgb(0, 188, 212), Color.BLUE, Color.rgb(156, 39, 176), Color.MAGENTA,
                Color.rgb(121, 85, 72), Color.GRAY};
    }

    /**
     * @param folder asset folder, e.g. "stickers" or "frame"
     * @return its images in name order (files that do not decode are skipped)
     */
    public static Drawable[] stickerOrBorderAccordingToFolderList(Context context, String folder) {
        List<Drawable> drawables = new ArrayList<>();
        for (String name : sortedList(context, folder)) {
            try (InputStream in = context.getAssets().open(folder + "/" + name)) {
                Drawable drawable = Drawable.createFromStream(in, name);
                if (drawable != null) {
                    drawables.add(drawable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return drawables.toArray(new Drawable[0]);
    }

    private static String[] sortedList(Context context, String folder) {
        try {
            String[] names = context.getAssets().list(folder);
            if (names != null) {
                Arrays.sort(names);
                return names;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new String[0];
    }
}
