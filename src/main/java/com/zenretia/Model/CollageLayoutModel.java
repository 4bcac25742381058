/*
 * Holds one collage layout choice: a type code matching one of the four constants, an image list
 * and a selection flag.
 */
package com.zenretia.Model;

import java.util.ArrayList;

public class CollageLayoutModel {
    public static final int COLLAGE_TWO_FRAME_H = 0;
    public static final int COLLAGE_TWO_FRAME_V = 1;
    public static final int COLLAGE_THREE_FRAME = 2;
    public static final int COLLAGE_FOUR_FRAME = 3;


    public int type;
    /**
     * The constructor does not set this, so it stays null until a caller assigns a list.
     */
    public ArrayList<String> imageList;
    public boolean isSelected;
    public CollageLayoutModel(int type, boolean isSelected){
        this.type = type;
        this.isSelected = isSelected;
    }
}
