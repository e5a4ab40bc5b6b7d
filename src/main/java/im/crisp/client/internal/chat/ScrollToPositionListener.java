/*
 * Waits for a smooth scroll to settle, then unregisters itself and highlights the message at the
 * stored adapter position through the fragment's adapter.
 */
package im.crisp.client.internal.chat;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class ScrollToPositionListener extends RecyclerView.OnScrollListener {

    final MessagesListener messagesListener;
    final int position;

    ScrollToPositionListener(MessagesListener messagesListener, int position) {
        this.messagesListener = messagesListener;
        this.position = position;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            // Removed first so later scrolls by the user do not trigger the highlight again.
            recyclerView.removeOnScrollListener(this);
            messagesListener.fragment.adapter.highlightMessage(position);
        }
    }

}
