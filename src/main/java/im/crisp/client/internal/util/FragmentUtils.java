/*
 * Folds four lifecycle checks into one test of whether a fragment is still live in a running
 * activity.
 */
package im.crisp.client.internal.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class FragmentUtils {

    /**
     * True while the fragment is added to its activity, not being removed, and that activity is
     * not finishing.
     */
    public static boolean isAlive(Fragment fragment) {
        final FragmentActivity activity = fragment.getActivity();
        // The null check comes before isFinishing, so a detached fragment with no activity returns
        // false instead of failing.
        return fragment.isAdded() && !fragment.isRemoving() && activity != null && !activity.isFinishing();
    }

}
