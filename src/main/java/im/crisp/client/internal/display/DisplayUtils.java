/*
 * Converts dp to pixels by the screen density, rounded; 10 dp at density 1.5 gives 15.
 */
package im.crisp.client.internal.display;

import android.content.Context;

public final class DisplayUtils {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

}
