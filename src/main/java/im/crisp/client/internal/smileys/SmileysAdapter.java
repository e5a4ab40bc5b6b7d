/*
 * Binds each smiley of the given list, kept as given and not copied, to a TextView showing its
 * text. Each bind also sets a click listener that emits onSmileySelected with that row's smiley on
 * the event bus, synchronously on the clicking thread.
 */
package im.crisp.client.internal.smileys;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import im.crisp.client.internal.emoji.Smiley;
import im.crisp.client.internal.events.EventBus;

import java.util.List;

/**
 * One TextView per smiley; a tap hands the smiley to every EventBus listener.
 */
public final class SmileysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Smiley> smileys;

    public SmileysAdapter(List<Smiley> smileys) {
        this.smileys = smileys;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final TextView textView = new TextView(parent.getContext());
        // The size is in scaled pixels, so it follows the user's font size; the padding below is
        // in raw pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
        textView.setPadding(12, 12, 12, 12);
        return new RecyclerView.ViewHolder(textView) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final Smiley smiley = smileys.get(position);
        // Reset on every bind because rows are recycled; the lambda captures this position's
        // smiley, so a reused view hands over the smiley it now shows.
        holder.itemView.setOnClickListener(v -> EventBus.getInstance().emit(listener -> listener.onSmileySelected(smiley)));
        ((TextView) holder.itemView).setText(smiley.getText());
    }

    @Override
    public int getItemCount() {
        return smileys.size();
    }

}
