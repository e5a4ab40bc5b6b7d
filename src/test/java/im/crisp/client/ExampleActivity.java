/*
 * Builds its layout in code: a vertical column in which the message container takes all spare
 * height and the smiley container sits below at its natural size. Both fragments are added only on
 * first creation, and after a recreation the fragment manager restores them. The attachment result
 * listener is registered on every creation, so each result lands in lastAttachmentResult.
 */
package im.crisp.client;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import im.crisp.client.internal.chat.MessagesFragment;
import im.crisp.client.internal.chat.SmileysFragment;
import im.crisp.client.internal.dialog.AttachmentDialogFragment;

/**
 * What an app does to use the library: hosts the message list and the smiley picker, and shows
 * the attachment sheet, keeping the code of the last choice.
 */
public class ExampleActivity extends AppCompatActivity {

    /**
     * Null until the attachment sheet hands back a result; the tests read it.
     */
    public Integer lastAttachmentResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the theme covers the views and fragments created from here
        // on.
        setTheme(R.style.Theme_MaterialComponents_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        final LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final FrameLayout messages = new FrameLayout(this);
        // Generated ids give the transaction its containers and let the fragment manager restore
        // fragments into them.
        messages.setId(View.generateViewId());
        // Height 0 with weight 1 lets the list take whatever height the smiley row leaves.
        root.addView(messages, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        final FrameLayout smileys = new FrameLayout(this);
        smileys.setId(View.generateViewId());
        root.addView(smileys);
        setContentView(root);
        if (savedInstanceState == null) {
            // commitNow adds both fragments before onCreate returns, so the message fragment is
            // the manager's first fragment when the tests look it up.
            getSupportFragmentManager().beginTransaction()
                    .add(messages.getId(), new MessagesFragment())
                    .add(smileys.getId(), new SmileysFragment())
                    .commitNow();
        }
        // Tied to this activity's lifecycle and keyed by the dialog's request key; the int under
        // the result extra is stored.
        getSupportFragmentManager().setFragmentResultListener(AttachmentDialogFragment.REQUEST_KEY, this,
                (requestKey, result) -> lastAttachmentResult = result.getInt(AttachmentDialogFragment.RESULT_EXTRA));
    }

    public void showAttachmentDialog() {
        // Tests find the dialog again by the tag "attachment".
        AttachmentDialogFragment.newInstance().show(getSupportFragmentManager(), "attachment");
    }

}
