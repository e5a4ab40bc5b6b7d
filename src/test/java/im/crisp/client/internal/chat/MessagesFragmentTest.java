/*
 * Drives the message fragment hosted by the example activity with events on the shared bus and
 * checks the rows its adapter draws. Each test fills the process-wide cache before the activity
 * starts, so the list opens with those messages. After each test the activity is torn down and the
 * cache emptied. Every emit is followed by two seconds of simulated main-looper time, so posted
 * work and scrolls finish before rows are read.
 */
package im.crisp.client.internal.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import im.crisp.client.ExampleActivity;
import im.crisp.client.internal.cache.Cache;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.send.MessageSendState;
import im.crisp.client.internal.events.EventBus;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MessagesFragmentTest {

    private ActivityController<ExampleActivity> controller;
    private MessagesFragment fragment;

    @After
    public void destroy() {
        if (controller != null) controller.pause().stop().destroy();
        // The cache is shared by the whole process, so it is emptied here; otherwise the next test
        // would start with these messages.
        Cache.getInstance(null).getMessages().clear();
    }

    /** Caches count messages first, the odd ones the visitor's, then hosts the list. */
    private void start(int count) {
        // Fingerprint i with text "m" + i; for count 3 this gives m0 from an operator, m1 from the
        // visitor and m2 from an operator.
        for (int i = 0; i < count; i++) Cache.getInstance(null).getMessages().add(new ChatMessage(i, "m" + i, i % 2 == 1));
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        // The message fragment is the first one the activity adds, hence index 0.
        fragment = (MessagesFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        settle();
    }

    private static void settle() {
        // Idling for simulated time, not just once, also runs work posted with delays of up to two
        // seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private LinearLayoutManager layout() {
        return (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
    }

    private TextView row(int position) {
        return (TextView) layout().findViewByPosition(position);
    }

    private String text(int position) {
        return row(position).getText().toString();
    }

    private static void emit(Consumer<EventBus.Listener> event) {
        EventBus.getInstance().emit(event);
        settle();
    }

    /**
     * An event from another thread reaches the adapter only once the main looper runs; after the
     * activity is paused and stopped, events no longer reach the list.
     */
    @Test
    public void eventBusReachesTheListOnlyWhileStartedAndOnTheMainThread() throws InterruptedException {
        start(0);
        final Thread network = new Thread(() -> EventBus.getInstance().emit(listener -> listener.onMessageReceived(new ChatMessage(1, "m", false))));
        network.start();
        network.join();
        // Still zero: on the network thread the event was posted, not yet applied.
        assertEquals(0, fragment.adapter.getItemCount());
        settle();
        assertEquals(1, fragment.adapter.getItemCount());
        controller.pause().stop();
        emit(listener -> listener.onMessageReceived(new ChatMessage(2, "m", false)));
        assertEquals(1, fragment.adapter.getItemCount());
        controller.destroy();
        controller = null;
    }

    @Test
    public void showsCachedListAndSetsPaddings() {
        start(40);
        // With 40 messages the list opens at the bottom, so row 39 is on screen.
        assertEquals(39, layout().findLastVisibleItemPosition());
        assertEquals("m39", text(39));

        fragment.setTopPadding(10);
        // Top padding is converted from dp, 10 giving 25 on this display, while bottom padding
        // below is applied as given, 30 staying 30.
        assertEquals(25, fragment.recyclerView.getPaddingTop());
        fragment.setBottomPadding(20);
        settle();
        // Adding bottom padding while at the bottom keeps the last row fully visible.
        assertEquals(39, layout().findLastCompletelyVisibleItemPosition());

        // Scrolled to the top, a padding change leaves the first row in place instead of jumping
        // to the end.
        fragment.recyclerView.scrollToPosition(0);
        settle();
        fragment.setBottomPadding(30);
        settle();
        assertEquals(30, fragment.recyclerView.getPaddingBottom());
        assertEquals(0, layout().findFirstCompletelyVisibleItemPosition());
    }

    @Test
    public void appliesMessageEvents() {
        start(40);
        final ChatMessage received = new ChatMessage(100, "hello", false);
        // A received message is appended, scrolled into view and marked read.
        emit(listener -> listener.onMessageReceived(received));
        assertEquals("hello", text(40));
        assertEquals(40, layout().findLastVisibleItemPosition());
        assertTrue(received.isRead());
        emit(listener -> listener.onMessageSent(new ChatMessage(101, "hi", true)));
        assertEquals("hi", text(41));
        assertEquals(41, layout().findLastVisibleItemPosition());

        emit(listener -> listener.onMessageRemoved(new ChatMessage(0, "", false)));
        assertEquals(41, fragment.adapter.getItemCount());
        // Removing fingerprint 0 shifted every row up by one, so fingerprint 39 now sits at row 38
        // and 38 at row 37.
        emit(listener -> listener.onMessageUpdated(new ChatMessage(39, "m39 updated", true)));
        assertEquals("m39 updated", text(38));
        emit(listener -> listener.onMessageEdited(new ChatMessage(38, "m38 edited", false)));
        assertEquals("m38 edited", text(37));

        final List<Integer> changed = new ArrayList<>();
        fragment.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                for (int i = 0; i < itemCount; i++) changed.add(positionStart + i);
            }
        });
        // The recorded rows are 39 for fingerprint 100, then 0 and 40 for fingerprints 1 and 101;
        // 999 matches no row.
        emit(listener -> listener.onMessageRefreshed(new ChatMessage(100, "", false)));
        emit(listener -> listener.onMessagesUpdated(Arrays.asList(1L, 101L, 999L)));
        assertEquals(Arrays.asList(39, 0, 40), changed);

        // Row 40 holds the visitor's fingerprint 101 and row 39 the operator's fingerprint 100, so
        // only the first takes the new colour.
        emit(listener -> listener.onSettingsUpdated(new SettingsEvent(Color.RED)));
        assertEquals(Color.RED, row(40).getCurrentTextColor());
        assertNotEquals(Color.RED, row(39).getCurrentTextColor());
    }

    @Test
    public void showsSendStateOnVisitorsLatestRow() {
        start(1);
        // With only an operator message there is no visitor row, so the state is kept but shown
        // nowhere.
        emit(listener -> listener.onMessageSendStateChanged(MessageSendState.SENT));
        assertEquals("m0", text(0));

        // The kept state appears as soon as a visitor row is bound.
        emit(listener -> listener.onMessageSent(new ChatMessage(1, "sent", true)));
        assertEquals("sent · SENT", text(1));
        // An operator reply does not move the state; it stays on the visitor's latest row.
        emit(listener -> listener.onMessageReceived(new ChatMessage(2, "reply", false)));
        emit(listener -> listener.onMessageSendStateChanged(MessageSendState.READ));
        assertEquals("sent · READ", text(1));
        assertEquals("reply", text(2));
    }

    private int background(int position) {
        return ((ColorDrawable) row(position).getBackground()).getColor();
    }

    @Test
    public void scrollsToMessageAndHighlightsIt() {
        start(40);
        // An existing fingerprint gets its row highlighted; the unknown fingerprint below leaves
        // that highlight as it is.
        emit(listener -> listener.onScrollToMessage(new ChatMessage(38, "", true)));
        assertNotEquals(Color.TRANSPARENT, background(38));

        emit(listener -> listener.onScrollToMessage(new ChatMessage(99, "", true)));
        assertNotEquals(Color.TRANSPARENT, background(38));

        // Emitted without settling: the scroll is posted, so row 2 has no view yet.
        EventBus.getInstance().emit(listener -> listener.onScrollToMessage(new ChatMessage(2, "", false)));
        assertEquals(null, layout().findViewByPosition(2));
        settle();
        assertNotEquals(Color.TRANSPARENT, background(2));
        // The highlighted row is scrolled to the top.
        assertEquals(2, layout().findFirstCompletelyVisibleItemPosition());
        fragment.scrollToBottom();
        settle();
        // Back at the bottom, row 38 is drawn again without its highlight, because highlighting
        // row 2 replaced it.
        assertEquals(Color.TRANSPARENT, background(38));
    }
}
