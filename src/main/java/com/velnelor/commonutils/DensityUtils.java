package com.velnelor.commonutils;

public class DensityUtils {

    /**
     * dp to pixels at the given screen density, rounded: 16 dp at density 3 gives 48.
     */
    public static int dpToPx(float density, float dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int dp2px(float density, int dp) {
        return dpToPx(density, dp);
    }
}
