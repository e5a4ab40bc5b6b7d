/*
 * Carries event bus callbacks into the message list of one MessagesFragment. Each handled event
 * first checks that the fragment is alive, then posts its work to the main thread. Inside that
 * work it checks the adapter for null again, since the fragment may detach before the task runs.
 * Callbacks for events the list ignores have empty bodies. New messages scroll the list to its
 * end, and each received message is also acknowledged on the bus once added. Scrolling to a
 * message highlights it at once when it is fully on screen. Otherwise a ScrollToPositionListener
 * delays the highlight until a smooth scroll stops.
 */
package im.crisp.client.internal.chat;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.internal.bookmarks.model.Bookmark;
import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.send.MessageSendState;
import im.crisp.client.internal.emoji.Smiley;
import im.crisp.client.internal.events.EventBus;
import im.crisp.client.internal.network.events.inbound.SessionJoinedEvent;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;
import im.crisp.client.internal.session.SessionInfo;
import im.crisp.client.internal.session.SessionStatus;
import im.crisp.client.internal.state.AlertState;
import im.crisp.client.internal.state.ChatState;
import im.crisp.client.internal.state.DisplayState;
import im.crisp.client.internal.state.EditorState;
import im.crisp.client.internal.util.FragmentUtils;
import im.crisp.client.internal.util.ThreadUtils;

import java.util.List;

class MessagesListener implements EventBus.Listener {

    /**
     * Package-private so ScrollToPositionListener can reach the fragment's adapter.
     */
    final MessagesFragment fragment;

    MessagesListener(MessagesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSettingsUpdated(SettingsEvent event) {
        if (FragmentUtils.isAlive(fragment)) {
            // Adapter and RecyclerView changes must happen on the main thread, and bus events may
            // arrive on other threads.
            ThreadUtils.runOnMainThread(() -> {
                // Checked again inside the task because onDetach may null the adapter between the
                // alive check and this run.
                if (fragment.adapter != null) {
                    fragment.adapter.updateSettings(event);
                }
            });
        }
    }

    /**
     * Empty bodies satisfy the listener interface for events that do not affect the message list.
     */
    @Override
    public void onNotification(String eventTitle, String eventDescription) {}

    @Override
    public void onError(@NonNull Throwable throwable) {}

    @Override
    public void onBookmarksLoaded(@Nullable List<Bookmark> bookmarks) {}

    @Override
    public void onStarted(boolean hasRun) {}

    @Override
    public void onSessionStatus(@NonNull SessionStatus state) {}

    @Override
    public void onEditorState(@Nullable EditorState state) {}

    @Override
    public void onAlertState(@Nullable AlertState state) {}

    @Override
    public void onChatStatus(@Nullable ChatState.Status state) {}

    @Override
    public void onSessionInfo(@Nullable SessionInfo state) {}

    @Override
    public void onChatState(@Nullable ChatState state) {}

    @Override
    public void onDisplayState(@Nullable DisplayState state) {}

    @Override
    public void onSmileySelected(@Nullable Smiley smiley) {}

    @Override
    public void onReady() {}

    @Override
    public void onSessionJoined(@NonNull SessionJoinedEvent event) {}

    @Override
    public void onStopped(boolean hasRun) {}

    @Override
    public void onConnected() {}

    @Override
    public void onDisconnected() {}

    @Override
    public void onReconnecting() {}

    @Override
    public void onSessionLoaded() {}

    @Override
    public void onSessionReset() {}

    @Override
    public void onChatOpened() {}

    @Override
    public void onChatClosed() {}

    @Override
    public void onHistoryLoaded() {}

    @Override
    public void onMessageSendStateChanged(@NonNull MessageSendState messageSend) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    // The state is applied first so that getSendStatePosition reflects it.
                    fragment.adapter.updateSendState(messageSend);
                    // NO_POSITION means there is no send-state row yet: the state shows once one is added.
                    final int messagePosition = fragment.adapter.getSendStatePosition();
                    if (messagePosition == RecyclerView.NO_POSITION) return;
                    // Scrolls so the send-state row stays in view.
                    fragment.recyclerView.scrollToPosition(messagePosition);
                }
            });
        }
    }

    @Override
    public void onMessageRemoved(@Nullable ChatMessage message) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    fragment.adapter.removeMessage(message);
                }
            });
        }
    }

    @Override
    public void onMessageUpdated(@Nullable ChatMessage updatedMessage) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    fragment.adapter.updateMessage(updatedMessage);
                }
            });
        }
    }

    @Override
    public void onMessageRefreshed(@Nullable ChatMessage message) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    fragment.adapter.refreshMessage(message);
                }
            });
        }
    }

    @Override
    public void onMessageEdited(@Nullable ChatMessage message) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    fragment.adapter.editMessage(message);
                }
            });
        }
    }

    @Override
    public void onMessageSent(@Nullable ChatMessage newMessage) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    // Added before scrolling so the count used by scrollToBottom already includes
                    // the new message.
                    fragment.adapter.addMessage(newMessage);
                    fragment.scrollToBottom();
                }
            });
        }
    }

    @Override
    public void onMessageReceived(@Nullable ChatMessage newMessage) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    fragment.adapter.addMessage(newMessage);
                    fragment.scrollToBottom();
                    // Acknowledged only after the message is in the list. A message that arrives
                    // while the adapter is null is not acknowledged here.
                    EventBus.getInstance().acknowledgeMessage(newMessage);
                }
            });
        }
    }

    @Override
    public void onScrollToMessage(@Nullable ChatMessage messageToScrollTo) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    final int index = fragment.adapter.getMessagePosition(messageToScrollTo);
                    // NO_POSITION means the message is not in the adapter, and then nothing happens.
                    if (index != RecyclerView.NO_POSITION) {
                        // Highlight right away when visible, otherwise scroll there and highlight once scrolling stops
                        final RecyclerView.LayoutManager layoutManager = fragment.recyclerView.getLayoutManager();
                        // Returns null when the row is not laid out, which is treated like a row
                        // that is off screen.
                        final View view = layoutManager.findViewByPosition(index);
                        // With completelyVisible true and acceptEndPointInclusion false, only a
                        // fully shown row counts, so a row cut off at an edge is scrolled to
                        // first.
                        if (view == null || !layoutManager.isViewPartiallyVisible(view, true, false)) {
                            // Registered before the scroll starts so the idle state at its end is
                            // caught. The listener removes itself afterwards.
                            fragment.recyclerView.addOnScrollListener(new ScrollToPositionListener(this, index));
                            fragment.recyclerView.smoothScrollToPosition(index);
                        } else {
                            fragment.adapter.highlightMessage(index);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onMessagesUpdated(@NonNull List<Long> referenced) {
        if (FragmentUtils.isAlive(fragment)) {
            ThreadUtils.runOnMainThread(() -> {
                if (fragment.adapter != null) {
                    // Passes the referenced ids so the adapter can update those messages.
                    fragment.adapter.updateMessages(referenced);
                }
            });
        }
    }

}
