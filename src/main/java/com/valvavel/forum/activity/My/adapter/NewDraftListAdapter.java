/*
 * Binds a list of draft entities to rows of one layout and picks the text source by each entity's
 * type. The activity serves only as the inflation context.
 */
package com.valvavel.forum.activity.My.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavel.forum.R;
import com.valvavel.forum.activity.My.MyDraftActivity;
import com.valvavel.forum.entity.draft.NewDraftDelegateEntity;

import java.util.List;

/** The drafts rows: the title, and for a server-side failed draft the server's reason. */
public class NewDraftListAdapter extends RecyclerView.Adapter<NewDraftListAdapter.Holder> {

    private final MyDraftActivity activity;
    private final List<NewDraftDelegateEntity> data;

    public NewDraftListAdapter(MyDraftActivity activity, List<NewDraftDelegateEntity> data) {
        this.activity = activity;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // The type is reported to RecyclerView, which keeps holders apart by view type, even
        // though every type inflates the same layout.
        return data.get(position).getType();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.item_new_draft, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        NewDraftDelegateEntity entity = data.get(position);
        // A server entity reads failDraft and any other type reads draft. For example, title Trip
        // with reason blocked shows as Trip（blocked）.
        if (entity.getType() == NewDraftDelegateEntity.TYPE_SERVER) {
            holder.title.setText(entity.failDraft.title + "（" + entity.failDraft.reason + "）");
        } else {
            holder.title.setText(entity.draft.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;

        Holder(View itemView) {
            super(itemView);
            // Only the title view is looked up, so the row shows nothing else from the entity.
            title = itemView.findViewById(R.id.tv_draft_title);
        }
    }
}
