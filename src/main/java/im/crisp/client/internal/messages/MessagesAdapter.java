/*
 * Turns a copied snapshot of the messages into TextView rows. Each message event finds its row by
 * fingerprint and notifies only the rows it touches. Two marks sit on top of the list: a
 * highlighted position drawn with a background colour, and the send state appended to the
 * visitor's latest row. A settings change only replaces the visitor text colour and rebinds every
 * row.
 */
package im.crisp.client.internal.messages;

import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.internal.data.ChatMessage;
import im.crisp.client.internal.data.send.MessageSendState;
import im.crisp.client.internal.network.events.inbound.SettingsEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One TextView row per message, visitor rows in the settings' colour. Keeps its own copy of the
 * messages, found again by fingerprint.
 */
public final class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int DEFAULT_VISITOR_COLOR = 0xFF1565C0;
    private static final int OPERATOR_COLOR = Color.BLACK;
    private static final int HIGHLIGHT_COLOR = 0xFFFFF59D;

    private final List<ChatMessage> messages;
    /**
     * Taken from the settings when the adapter is built, or the default when there are none yet;
     * updateSettings replaces it.
     */
    private int visitorColor;
    /**
     * Holds a position, not a fingerprint, so it stays on the same index when rows are inserted or
     * removed before it.
     */
    private int highlightedPosition = RecyclerView.NO_POSITION;
    /**
     * Null until the first state arrives; until then no row shows a state.
     */
    @Nullable
    private MessageSendState sendState;

    public MessagesAdapter(List<ChatMessage> messages, @Nullable SettingsEvent settings) {
        // Copies the list, so later additions to the shared cache don't change this data
        // unannounced; from then on only this class's methods change it, each with a matching
        // notification.
        this.messages = new ArrayList<>(messages);
        visitorColor = settings != null ? settings.getVisitorColor() : DEFAULT_VISITOR_COLOR;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding values are raw pixels, not dp.
        textView.setPadding(16, 8, 16, 8);
        // An anonymous subclass, because ViewHolder is abstract and these rows need no extra
        // fields.
        return new RecyclerView.ViewHolder(textView) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ChatMessage message = messages.get(position);
        final TextView textView = (TextView) holder.itemView;
        // Only the visitor's latest row gets the suffix; with state SENT and text "sent" it reads
        // "sent · SENT".
        if (sendState != null && position == getSendStatePosition()) {
            textView.setText(message.getText() + " · " + sendState);
        } else {
            textView.setText(message.getText());
        }
        // Colour and background are set on every bind because rows are recycled; otherwise a
        // reused view would keep the previous message's colour or highlight.
        textView.setTextColor(message.isFromVisitor() ? visitorColor : OPERATOR_COLOR);
        textView.setBackgroundColor(position == highlightedPosition ? HIGHLIGHT_COLOR : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public void addMessage(ChatMessage message) {
        // Always appends at the end, without checking whether the fingerprint is already present.
        messages.add(message);
        notifyItemInserted(messages.size() - 1);
    }

    /**
     * A null message, or one whose fingerprint matches no row, changes nothing.
     */
    public void removeMessage(@Nullable ChatMessage message) {
        final int position = getMessagePosition(message);
        if (position != RecyclerView.NO_POSITION) {
            messages.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void updateMessage(@Nullable ChatMessage message) {
        final int position = getMessagePosition(message);
        if (position != RecyclerView.NO_POSITION) {
            // Replaces the stored object with the given one, so later binds read its new text and
            // sender.
            messages.set(position, message);
            notifyItemChanged(position);
        }
    }

    /**
     * Has the same effect as updateMessage.
     */
    public void editMessage(@Nullable ChatMessage message) {
        updateMessage(message);
    }

    /**
     * Keeps the stored object and only redraws its row, so a change made to that same object in
     * place becomes visible.
     */
    public void refreshMessage(@Nullable ChatMessage message) {
        final int position = getMessagePosition(message);
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    /**
     * Checks every row against the whole list, so the cost is rows times fingerprints. The long is
     * boxed, so contains compares by value. With fingerprint 1 at row 0 and 101 at row 40, the
     * list 1, 101, 999 notifies row 0 and then row 40, and 999 is ignored.
     */
    public void updateMessages(List<Long> fingerprints) {
        for (int position = 0; position < messages.size(); position++) {
            if (fingerprints.contains(messages.get(position).getFingerprint())) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * The message's position, found by fingerprint, or NO_POSITION when it is not in the list.
     */
    public int getMessagePosition(@Nullable ChatMessage message) {
        // The first row with an equal fingerprint wins; a null message gives NO_POSITION.
        if (message != null) {
            for (int position = 0; position < messages.size(); position++) {
                if (messages.get(position).getFingerprint() == message.getFingerprint()) {
                    return position;
                }
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Redraws the old row to clear its highlight and the new one to show it; the caller must pass
     * a position within the list.
     */
    public void highlightMessage(int position) {
        final int previous = highlightedPosition;
        highlightedPosition = position;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    /**
     * The row of the visitor's latest message, which shows the send state, or NO_POSITION when there is none.
     */
    public int getSendStatePosition() {
        // Scans from the end, so the first visitor row it finds is the latest; with an operator
        // row 0 and a visitor row 1 it returns 1.
        for (int position = messages.size() - 1; position >= 0; position--) {
            if (messages.get(position).isFromVisitor()) {
                return position;
            }
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * When there is no visitor row, the state is stored but nothing is redrawn; the state shows
     * once a visitor row is bound.
     */
    public void updateSendState(MessageSendState state) {
        sendState = state;
        final int position = getSendStatePosition();
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
        }
    }

    public void updateSettings(SettingsEvent event) {
        visitorColor = event.getVisitorColor();
        // Rebinds every row, since any of them may be a visitor row.
        notifyItemRangeChanged(0, messages.size());
    }

}
