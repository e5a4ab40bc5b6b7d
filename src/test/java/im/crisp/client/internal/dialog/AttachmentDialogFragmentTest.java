/*
 * Shows the attachment sheet through the example activity and checks how it ends: each of the
 * three buttons hands back its result code and dismisses the sheet, and cancelling hands back the
 * cancel code. The sheet opens fully expanded each time.
 */
package im.crisp.client.internal.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.crisp.client.ExampleActivity;
import im.crisp.client.R;

@RunWith(RobolectricTestRunner.class)
public class AttachmentDialogFragmentTest {

    private final ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();

    private Dialog show() {
        activity.showAttachmentDialog();
        // show commits the fragment asynchronously, so the looper runs before the fragment is
        // looked up by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((AttachmentDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("attachment")).getDialog();
    }

    @Test
    public void eachButtonHandsItsCodeAndDismissesTheExpandedSheet() {
        // Button i is expected to hand back -1 - i: camera -1, photo -2, file -3.
        final int[] buttons = {R.id.crisp_button_attachment_camera, R.id.crisp_button_attachment_photo, R.id.crisp_button_attachment_file};
        for (int i = 0; i < buttons.length; i++) {
            final Dialog dialog = show();
            assertEquals(BottomSheetBehavior.STATE_EXPANDED,
                    BottomSheetBehavior.from(dialog.findViewById(com.google.android.material.R.id.design_bottom_sheet)).getState());
            dialog.findViewById(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Integer.valueOf(-1 - i), activity.lastAttachmentResult);
            // The fragment is gone and the dialog hidden before the next round shows a fresh one.
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("attachment"));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void cancelHandsCancel() {
        // Cancelling instead of clicking a button still hands back a result, the cancel constant.
        show().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(AttachmentDialogFragment.RESULT_CANCEL), activity.lastAttachmentResult);
    }

}
