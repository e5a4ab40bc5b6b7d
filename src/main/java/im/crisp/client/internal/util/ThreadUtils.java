/*
 * Gets code onto the main thread: a direct call when already there, otherwise a post to the main
 * looper's queue.
 */
package im.crisp.client.internal.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {

    /**
     * Runs at once when called on the main thread, else posts to it.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            // A new Handler each time. The runnable runs later, after this call returns, in queue
            // order with other posts.
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

}
