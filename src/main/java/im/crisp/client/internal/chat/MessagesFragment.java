/*
 * Shows the chat's messages in a RecyclerView and keeps them current. The adapter is built in
 * onAttach from the cached messages and settings, bound to the list in onCreateView, and cleared
 * in onDetach. The listener reads the package-private recyclerView and adapter fields. It is
 * registered on the event bus only between onStart and onStop. The host adjusts the list's top and
 * bottom padding through the two setters.
 */
package im.crisp.client.internal.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.R;
import im.crisp.client.internal.cache.Cache;
import im.crisp.client.internal.display.DisplayUtils;
import im.crisp.client.internal.events.EventBus;
import im.crisp.client.internal.messages.MessagesAdapter;

public final class MessagesFragment extends Fragment {

    /**
     * Static, so it is computed once from the first attached context as 15 dp in pixels and shared
     * by every instance.
     */
    private static int basePadding;
    /**
     * One instance per fragment, so the object removed in onStop is the same one added in onStart.
     */
    private final EventBus.Listener listener = new MessagesListener(this);
    RecyclerView recyclerView;
    /**
     * Null before onAttach and after onDetach, and the listener checks for that before each use.
     */
    MessagesAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (basePadding == 0) {
            basePadding = DisplayUtils.dpToPx(context, 15);
        }
        final Cache data = Cache.getInstance(context);
        // Created here so the adapter already exists when onCreateView binds it.
        adapter = new MessagesAdapter(data.getMessages(), data.getSettings());
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_messages, container, false);
        recyclerView = view.findViewById(R.id.crisp_fragment_messages);
        recyclerView.setAdapter(adapter);
        // Opens the list at the newest message.
        scrollToBottom();
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (recyclerView != null) {
            // Unbinds the adapter from the list, and nulling the field makes any main-thread tasks
            // the listener has already posted skip their work.
            recyclerView.setAdapter(null);
        }
        adapter = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getInstance().addListener(listener);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getInstance().removeListener(listener);
    }

    final void scrollToBottom() {
        if (adapter != null) {
            // The last index is the item count minus one, so with 10 items this scrolls to
            // position 9.
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
        }
    }

    /**
     * Sets the top padding to the 15 dp base plus the given offset, keeping the other sides. If
     * the base works out to 30 px, an offset of 40 gives 70 px.
     */
    void setTopPadding(int topPadding) {
        if (recyclerView != null) {
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    basePadding + topPadding,
                    recyclerView.getPaddingRight(),
                    recyclerView.getPaddingBottom());
        }
    }

    /**
     * Unlike the top padding, the bottom padding is set to the given value with no base added.
     */
    void setBottomPadding(int bottomPadding) {
        if (recyclerView != null) {
            recyclerView.setPadding(
                    recyclerView.getPaddingLeft(),
                    recyclerView.getPaddingTop(),
                    recyclerView.getPaddingRight(),
                    bottomPadding);
            // When the bottom grows, the list is pinned to its end only if the last item was
            // already visible. With 20 items and lastVisible 19 it scrolls to 19, but with
            // lastVisible 15 it stays put so a reader of older messages is not moved.
            if (bottomPadding > 0) {
                // The cast requires the layout to give this RecyclerView a LinearLayoutManager.
                final LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                final int lastVisible = layoutManager.findLastVisibleItemPosition();
                if (lastVisible >= layoutManager.getItemCount() - 1) {
                    recyclerView.scrollToPosition(lastVisible);
                }
            }
        }
    }

}
