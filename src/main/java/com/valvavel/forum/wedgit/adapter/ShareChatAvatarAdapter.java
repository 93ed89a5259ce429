/*
 * Shows one avatar per recent chat in a RecyclerView. setData copies the given entries into the
 * adapter's own list and redraws every row. Each bind loads the entry's avatar address into the
 * holder's image view through the shared image loader.
 */
package com.valvavel.forum.wedgit.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavel.forum.R;
import com.valvavel.forum.entity.chat.ChatRecentlyEntity;

import java.util.ArrayList;
import java.util.List;

import app.image.loader.ImageLoader;

/** One avatar per chat a share goes to. */
public class ShareChatAvatarAdapter extends RecyclerView.Adapter<ShareChatAvatarAdapter.AvatarHolder> {

    private final LayoutInflater inflater;
    private final List<ChatRecentlyEntity> data = new ArrayList<>();

    public ShareChatAvatarAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ChatRecentlyEntity> list) {
        data.clear();
        // The entries are copied, so later changes to the caller's list appear only after another
        // setData call.
        data.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public AvatarHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AvatarHolder(inflater.inflate(R.layout.item_share_chat_avatar, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AvatarHolder holder, int position) {
        // getUserAvatar never returns null, so Uri.parse gets an empty string rather than null
        // when no avatar was set.
        ImageLoader.INSTANCE.loadImage(holder.avatar, Uri.parse(data.get(position).getUserAvatar()));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class AvatarHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;

        AvatarHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder, and every later bind reuses it.
            avatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
