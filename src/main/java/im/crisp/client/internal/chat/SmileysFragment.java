/*
 * Shows the selectable smileys in a RecyclerView that uses a flexbox layout. Smileys wrap into
 * rows, and each row is centred. The adapter is built from Smiley.getList() in onAttach, so it
 * exists when onCreateView binds it to the list.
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
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import im.crisp.client.R;
import im.crisp.client.internal.emoji.Smiley;
import im.crisp.client.internal.smileys.SmileysAdapter;

public final class SmileysFragment extends Fragment {

    private SmileysAdapter adapter;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        adapter = new SmileysAdapter(Smiley.getList());
    }

    @NonNull
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.crisp_fragment_smileys, container, false);
        final RecyclerView recyclerView = view.findViewById(R.id.crisp_smileys_recycler);
        // The cast requires the inflated layout to declare a FlexboxLayoutManager for this
        // RecyclerView.
        final FlexboxLayoutManager layoutManager = (FlexboxLayoutManager) recyclerView.getLayoutManager();
        // Centres each wrapped row, so a short last row sits in the middle instead of at the
        // start.
        layoutManager.setJustifyContent(JustifyContent.CENTER);
        recyclerView.setAdapter(adapter);
        return view;
    }

}
