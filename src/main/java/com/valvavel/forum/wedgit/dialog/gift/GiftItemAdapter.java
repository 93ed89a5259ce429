/*
 * Binds one page's slice of gifts into grid cells that show a cover, a name and a price, and give
 * the selected gift a raised highlight with a popularity label. The adapter keeps no selection
 * state of its own. A tap goes to the shared GiftSelectionManager, which calls back the listener
 * registered for that gift during binding. That callback sets or clears the entity's selected flag
 * and redraws the whole page. The flag lives on the entity object, so it survives rebinding.
 */
package com.valvavel.forum.wedgit.dialog.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavel.forum.R;
import com.cyrofen.base.entity.gift.GiftDialogEntity;

import app.forum.core.widget.dialog.gift.GiftSelectionManager;
import app.forum.core.widget.dialog.gift.GiftViewHolder;

import app.image.loader.ImageLoader;
import g.core.image.DisplayOptions;
import app.base.core.util.config.CoinUtil;
import lib.toolkit.util.DpUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftItemAdapter extends RecyclerView.Adapter<GiftViewHolder> {

    private Context context;

    private List<GiftDialogEntity> gifts = new ArrayList<>();


    public GiftItemAdapter(Context context, List<GiftDialogEntity> gifts) {
        this.context = context;
        // Keeps the caller's list object itself; GiftViewpagerAdapter passes a subList view, so
        // these entities are the same objects as in the full gift list.
        this.gifts = gifts;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull GiftViewHolder viewHolder, int position) {
        GiftDialogEntity entity = gifts.get(position);
        ImageLoader.INSTANCE.display((ImageView) viewHolder.getView(R.id.sdv_gift), entity.getCover(), DisplayOptions.Builder.reset()
                .placeholder(R.color.grey_image_default_bg).error(R.color.grey_image_default_bg).build());

        viewHolder.setText(R.id.tv_gift_name, entity.getName());

        // Type 0 shows as free, 1 as gold plus the configured coin unit, 2 as cash in yuan.
        if (entity.getType() == 0) {
            viewHolder.setText(R.id.tv_gift_price, "免费");
        } else if (entity.getType() == 1) {
            viewHolder.setText(R.id.tv_gift_price, entity.getGold() + CoinUtil.getInstance().getUnit());
        } else if (entity.getType() == 2) {
            viewHolder.setText(R.id.tv_gift_price, entity.getCash() + "元");
        } else {
            viewHolder.setText(R.id.tv_gift_price, "");
        }

        // Setting the listener on every bind replaces the earlier one, so a recycled cell always
        // reports the entity it currently shows.
        viewHolder.convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GiftSelectionManager.getInstance().onGiftClick(entity);
            }
        });

        // A selected cell with a nonzero hot value is raised 12dp and labelled with an explicit
        // plus for positive values, so hot 5 shows "+5" and hot -3 keeps its own "-3". Hot 0 hides
        // the label and raises the cell only 7dp.
        if (entity.isSelected()) {
            viewHolder.setVisible(R.id.bg_selected, true);
            if (entity.getHot() != 0) {
                viewHolder.setVisible(R.id.tv_popularity, true);
                if (entity.getHot() > 0) {
                    viewHolder.setText(R.id.tv_popularity, context.getString(R.string.popularity) + "+" + entity.getHot());
                } else {
                    viewHolder.setText(R.id.tv_popularity, context.getString(R.string.popularity) + entity.getHot());
                }
                viewHolder.getView(R.id.ll_gift).setTranslationY(-DpUtil.dpToPx(context, 12.0F));
            } else {
                viewHolder.setVisible(R.id.tv_popularity, false);
                viewHolder.getView(R.id.ll_gift).setTranslationY(-DpUtil.dpToPx(context, 7.0F));
            }
            viewHolder.updateSelected(true);
        } else {
            // Every selected-state visual is reset, because holders come from a pool shared across
            // pages; a leftover translation would lift some other gift's cell.
            viewHolder.getView(R.id.ll_gift).setTranslationY(0);
            viewHolder.setVisible(R.id.bg_selected, false);
            viewHolder.setGone(R.id.tv_popularity, false);
            viewHolder.updateSelected(false);
        }

        // Registers a listener keyed by this gift's id on every bind. On a selection, the gid
        // comparison leaves only the chosen gift selected; a null selection or onCleared deselects
        // it. notifyDataSetChanged then rebinds every cell of this page.
        GiftSelectionManager.getInstance().listen(entity.getGid(), new GiftSelectionManager.SelectionListener() {
            @Override
            public void onSelected(GiftDialogEntity selectedGift) {
                if (selectedGift != null && selectedGift.getGid() == entity.getGid()) {
                    entity.setSelected(true);
                } else {
                    entity.setSelected(false);
                }
                GiftItemAdapter.this.notifyDataSetChanged();
            }

            @Override
            public void onCleared() {
                entity.setSelected(false);
                GiftItemAdapter.this.notifyDataSetChanged();
            }
        });

    }

    @Override
    public int getItemCount() {
        return gifts.size();
    }

    @NonNull
    @Override
    public GiftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent for layout params but not attached; RecyclerView attaches
        // the view itself.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_send_gift, parent, false);
        return new GiftViewHolder(convertView);
    }


}
