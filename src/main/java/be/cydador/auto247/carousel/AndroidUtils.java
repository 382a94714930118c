/*
 * Converts dp to pixels by screen density, rounding to the nearest pixel: 48 dp at density 1.5
 * gives 72.
 */
package be.cydador.auto247.carousel;

import android.content.Context;

public class AndroidUtils {

	/** Density-independent pixels to pixels on this screen. */
	public static int convertToPix(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
