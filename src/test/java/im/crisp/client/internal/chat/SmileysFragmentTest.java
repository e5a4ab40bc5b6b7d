/*
 * Checks the smiley picker inside the example activity: a centred flexbox lays out one view per
 * smiley in the enum's order, each showing its smiley's text, and tapping a view hands that smiley
 * to bus listeners.
 */
package im.crisp.client.internal.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import im.crisp.client.ExampleActivity;
import im.crisp.client.R;
import im.crisp.client.internal.emoji.Smiley;
import im.crisp.client.internal.events.EventBus;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmileysFragmentTest {

    @Test
    public void showsEverySmileyCentredAndHandsATapToListeners() {
        final RecyclerView recyclerView = Robolectric.buildActivity(ExampleActivity.class).setup().get().findViewById(R.id.crisp_smileys_recycler);
        final FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) recyclerView.getLayoutManager();
        assertEquals(JustifyContent.CENTER, layoutManager.getJustifyContent());
        final List<Smiley> smileys = Smiley.getList();
        // Every smiley is laid out as a child at once, none left unbound.
        assertEquals(smileys.size(), recyclerView.getChildCount());
        for (int i = 0; i < smileys.size(); i++) {
            assertEquals(smileys.get(i).getText(), ((TextView) layoutManager.findViewByPosition(i)).getText().toString());
        }

        final Smiley[] selected = new Smiley[1];
        // Built on the base listener with null, overriding only the smiley callback; it is removed
        // again right after, so later tests don't receive events through it.
        final EventBus.Listener listener = new MessagesListener(null) {
            @Override
            public void onSmileySelected(Smiley smiley) {
                selected[0] = smiley;
            }
        };
        EventBus.getInstance().addListener(listener);
        // The click emits on this thread and the bus calls listeners directly, so the callback has
        // run by the time performClick returns.
        layoutManager.findViewByPosition(2).performClick();
        EventBus.getInstance().removeListener(listener);
        assertSame(smileys.get(2), selected[0]);
    }

}
