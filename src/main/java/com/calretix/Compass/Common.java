package com.calretix.Compass;

/**
 * State shared by Main and MainMini. xx and yy hold longitude and latitude as text, "0" meaning
 * no fix, as in Main.
 */
public class Common {
    public static boolean isMini = false;
    public static boolean isMap = false;
    public static String xx = "0", yy = "0";

    /**
     * Puts the dial with localized labels on Main; p1 is the English one.
     */
    public static void setLocalizedImageForImageViewMain() {
        Main.mThis.imageViewP1.setImageResource(R.drawable.p_local);
    }

    public static void setLocalizedImageForImageViewMainMini() {
        MainMini.mThis.imageViewP1.setImageResource(R.drawable.p_local);
    }
}
