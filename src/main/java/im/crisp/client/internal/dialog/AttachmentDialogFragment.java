/*
 * A bottom sheet that asks the user to pick a camera, photo or file attachment. It reports the
 * choice to whoever listens on the parent fragment manager under REQUEST_KEY, as an int stored in
 * RESULT_EXTRA. Each button sends its code and then dismisses the sheet. Cancelling sends
 * RESULT_CANCEL instead. The sheet is forced to its expanded state when shown.
 */
package im.crisp.client.internal.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import im.crisp.client.R;

public final class AttachmentDialogFragment extends BottomSheetDialogFragment {

    /**
     * Distinct codes: zero for cancel, negative values for the three choices.
     */
    public static final int RESULT_CANCEL = 0;
    public static final int RESULT_CAMERA = -1;
    public static final int RESULT_PHOTO = -2;
    public static final int RESULT_FILE = -3;
    public static final String REQUEST_KEY = "im.crisp.client.internal.ui.fragment.dialog.AttachmentDialogFragment.ATTACHMENT_REQUEST_CODE";
    public static final String RESULT_EXTRA = "im.crisp.client.internal.ui.fragment.dialog.AttachmentDialogFragment.RESULT_EXTRA";

    public static AttachmentDialogFragment newInstance() {
        return new AttachmentDialogFragment();
    }

    private void sendResult(int result) {
        final Bundle bundle = new Bundle();
        bundle.putInt(RESULT_EXTRA, result);
        // Sent on the parent fragment manager, so the caller must register its result listener for
        // REQUEST_KEY on that same manager.
        getParentFragmentManager().setFragmentResult(REQUEST_KEY, bundle);
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        // onCancel runs on back press or an outside tap, not on dismiss(). A button press
        // therefore yields only its own code, never a cancel as well.
        sendResult(RESULT_CANCEL);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        // The sheet view exists only once the dialog is shown, so expansion is done in the show
        // listener.
        dialog.setOnShowListener(dialogInterface -> {
            final BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialogInterface;
            final FrameLayout bottomSheet = bottomSheetDialog.findViewById(com.google.android.material.R.id.design_bottom_sheet);
            // Expanded rather than peeking, so all three options appear without dragging.
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @NonNull
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_dialog_attachment, container, false);
        view.findViewById(R.id.crisp_button_attachment_camera).setOnClickListener(v -> {
            // Sent before dismissing, while the fragment is still attached to its parent manager.
            sendResult(RESULT_CAMERA);
            dismiss();
        });
        view.findViewById(R.id.crisp_button_attachment_photo).setOnClickListener(v -> {
            sendResult(RESULT_PHOTO);
            dismiss();
        });
        view.findViewById(R.id.crisp_button_attachment_file).setOnClickListener(v -> {
            sendResult(RESULT_FILE);
            dismiss();
        });
        return view;
    }

}
