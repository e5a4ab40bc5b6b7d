/*
 * Fans events out to listeners. A caller wraps one Listener call in a Consumer, and emit runs it
 * on each registered listener in turn, on the caller's own thread. The copy-on-write list lets
 * emit iterate over a snapshot, so a listener added or removed during an emit takes effect only
 * from the next one. Smiley taps, message changes, send states and settings all reach listeners
 * this way.
 */
package im.crisp.client.internal.events;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import im.crisp.client.internal.bookmarks.model.Bookmark;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.send.MessageSendState;
import im.crisp.client.internal.emoji.Smiley;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionInfo;
import im.crisp.client.internal.session.SessionStatus;
import im.crisp.client.internal.state.AlertState;
import im.crisp.client.internal.state.ChatState;
import im.crisp.client.internal.state.DisplayState;
import im.crisp.client.internal.state.EditorState;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Hands the chat's events to every registered listener. One per process; events may be emitted
 * on any thread, and listeners may be added or removed while one is being handed out.
 */
public final class EventBus {

    /**
     * Built eagerly when the class loads, so getInstance needs no lock.
     */
    private static final EventBus INSTANCE = new EventBus();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    public static EventBus getInstance() {
        return INSTANCE;
    }

    /**
     * There is no duplicate check: a listener added twice receives every event twice.
     */
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Removes one occurrence found by equals, so a listener added twice stays registered once.
     */
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * Hands one event, given as a call on Listener, to every listener registered now.
     */
    public void emit(Consumer<Listener> event) {
        // The loop walks the snapshot taken when it starts. A listener that throws stops the event
        // from reaching the listeners after it, and the exception goes back to the emitting
        // caller.
        for (final Listener listener : listeners) {
            event.accept(listener);
        }
    }

    /**
     * Only sets the message's read flag in place; nothing is emitted to listeners and no row is
     * redrawn by this call.
     */
    public void acknowledgeMessage(ChatMessage message) {
        message.setRead(true);
    }

    /**
     * Every callback must be implemented; callbacks marked nullable may be handed null, such as a
     * message or state that is absent.
     */
    public interface Listener {
        void onSettingsUpdated(SettingsEvent event);
        void onNotification(String eventTitle, String eventDescription);
        void onError(@NonNull Throwable throwable);
        void onBookmarksLoaded(@Nullable List<Bookmark> bookmarks);
        void onStarted(boolean hasRun);
        void onSessionStatus(@NonNull SessionStatus state);
        void onEditorState(@Nullable EditorState state);
        void onAlertState(@Nullable AlertState state);
        void onChatStatus(@Nullable ChatState.Status state);
        void onSessionInfo(@Nullable SessionInfo state);
        void onChatState(@Nullable ChatState state);
        void onDisplayState(@Nullable DisplayState state);
        void onSmileySelected(@Nullable Smiley smiley);
        void onReady();
        void onSessionJoined(@NonNull SessionJoinedEvent event);
        void onStopped(boolean hasRun);
        void onConnected();
        void onDisconnected();
        void onReconnecting();
        void onSessionLoaded();
        void onSessionReset();
        void onChatOpened();
        void onChatClosed();
        void onHistoryLoaded();
        void onMessageSendStateChanged(@NonNull MessageSendState messageSend);
        void onMessageRemoved(@Nullable ChatMessage message);
        void onMessageUpdated(@Nullable ChatMessage updatedMessage);
        void onMessageRefreshed(@Nullable ChatMessage message);
        void onMessageEdited(@Nullable ChatMessage message);
        void onMessageSent(@Nullable ChatMessage newMessage);
        void onMessageReceived(@Nullable ChatMessage newMessage);
        void onScrollToMessage(@Nullable ChatMessage messageToScrollTo);
        /**
         * Carries fingerprints, not messages; MessagesAdapter.updateMessages takes such a list,
         * redraws the rows that match and ignores the rest.
         */
        void onMessagesUpdated(@NonNull List<Long> referenced);
    }

}
