/*
 * Holds fixed display data for the four collective class types. Each type pairs a display name and
 * text colour with drawables for the icon, icon box, card image and detail image, and is looked up
 * by the numeric class id that the server sends.
 */
package com.velvarel.app.collective;

import com.velvarel.app.R;

public enum CollectiveClassEnum {

    FITNESS("Fitness",
            R.drawable.collective_classes_detail_ic_fitness_white,
            android.R.color.white,
            R.drawable.collective_classes_dt_fitness,
            R.drawable.collective_classes_ic_box_white,
            R.drawable.collective_classes_detail_ic_fitness),

    BOX("Box",
            R.drawable.collective_classes_detail_ic_box_white,
            android.R.color.white,
            R.drawable.collective_classes_dt_box,
            R.drawable.collective_classes_ic_box_white,
            R.drawable.collective_classes_detail_ic_box),

    BALANCE("Balance",
            R.drawable.collective_classes_detail_ic_balance_black,
            android.R.color.black,
            R.drawable.collective_classes_dt_balance,
            R.drawable.collective_classes_ic_box_black,
            R.drawable.collective_classes_detail_ic_balance),

    DANCE("Dance",
            R.drawable.collective_classes_detail_ic_dance_black,
            android.R.color.black,
            R.drawable.collective_classes_dt_dance,
            R.drawable.collective_classes_ic_box_black,
            R.drawable.collective_classes_detail_ic_dance);

    /**
     * Display text shown as the class name; it is separate from the constant's own name() method,
     * which stays upper case.
     */
    public String name;
    public int iconResource;
    /**
     * A colour resource id, not a colour value; callers resolve it through
     * getResources().getColor().
     */
    public int textColor;
    public int imageResource;
    public int boxResource;
    public int imageDetailResource;

    CollectiveClassEnum(String name, int iconResource, int textColor, int imageResource, int boxResource,
                        int imageDetailResource) {
        this.name = name;
        this.iconResource = iconResource;
        this.textColor = textColor;
        this.imageResource = imageResource;
        this.boxResource = boxResource;
        this.imageDetailResource = imageDetailResource;
    }

    /**
     * Maps a 1-based server id to a constant by declaration order, so id 1 gives FITNESS and id 4
     * gives DANCE. Reordering the constants changes that mapping, and an id below 1 or above 4
     * throws ArrayIndexOutOfBoundsException.
     */
    public static CollectiveClassEnum get(int collectiveId) {
        return CollectiveClassEnum.values()[collectiveId-1];
    }

}
