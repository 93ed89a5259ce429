/*
 * Shows one post row per adapter instance, passing the post data, fragment manager, parent
 * delegate adapter and callbacks to the view holder's bind method. The callbacks change the
 * parent's adapter lists. Deleting an item or clicking a child asks a PaiDelegateAdapter to remove
 * a position. Removing a user drops every InfoFlowPaiAdapter whose post has that user id from the
 * parent's main, child and header lists, then calls update.
 */
package com.valvavel.forum.activity.infoflowmodule;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.valvavel.forum.R;
import com.valvavel.forum.activity.infoflowmodule.delegateadapter.PaiDelegateAdapter;
import com.valvavel.forum.activity.infoflowmodule.viewholder.InfoFlowPaiViewHolder;
import com.valvavel.forum.base.module.BaseQfDelegateAdapter;
import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.infoflowmodule.InfoFlowPaiEntity;
import com.cyrofen.base.module.base.QfModuleAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import g.app.forum.common.pai.PaiCallbacks;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowPaiAdapter extends QfModuleAdapter<InfoFlowPaiEntity, InfoFlowPaiViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private InfoFlowPaiEntity entity;
    private FragmentManager fragmentManager;
    private BaseQfDelegateAdapter delegateAdapter;
    /**
     * Created once per adapter and handed to every bind call, so whatever the holder stores in it
     * lasts across rebinds of this row.
     */
    private SparseBooleanArray selectedMap;




    public InfoFlowPaiAdapter(Context context, InfoFlowPaiEntity entity, FragmentManager fragmentManager, BaseQfDelegateAdapter delegateAdapter) {
        this.context = context;
        this.entity = entity;
        this.fragmentManager = fragmentManager;
        inflater = LayoutInflater.from(context);
        this.delegateAdapter = delegateAdapter;
        this.selectedMap = new SparseBooleanArray();
    }

    @Override
    public LayoutHelper i() {
        return new LinearLayoutHelper();
    }

    // 根据用户ID移除该用户的适配器
    public  List<QfModuleAdapter> removeAdaptersByUser(List<QfModuleAdapter> adapters, int userId) {
        // Returns null for a null or empty list. Otherwise it changes the given list in place and
        // returns that same list.
        if (adapters == null || adapters.size() == 0) {
            return null;
        }

        // Matches are collected first and removed afterwards, so no index shifts during the loop.
        // For example, with user id 5, [postA(5), banner, postB(5), postC(7)] becomes [banner,
        // postC].
        List<QfModuleAdapter> adaptersToRemove = new ArrayList<>();
        for (int i = 0; i < adapters.size(); i++) {

            // Only InfoFlowPaiAdapter entries are checked; adapters of any other type stay
            // whatever their content.
            if (adapters.get(i) instanceof InfoFlowPaiAdapter) {
                InfoFlowPaiAdapter paiAdapter = (InfoFlowPaiAdapter) adapters.get(i);
                if (paiAdapter.getEntity().getUser_id() == userId) {
                    adaptersToRemove.add(paiAdapter);
                }
            }
        }
        adapters.removeAll(adaptersToRemove);
        return adapters;
    }



    @Override
    public InfoFlowPaiEntity getItemData() {
        return entity;
    }

    public InfoFlowPaiEntity getEntity() {
        return entity;
    }



    @Override
    public int getItemCount() {
        return 1;
    }




    @Override
    public InfoFlowPaiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_info_flow_pai, parent, false);
        return new InfoFlowPaiViewHolder(view);
    }

    @Override
    public void p(@NonNull InfoFlowPaiViewHolder holder, int section, int position) {
            // 调用ViewHolder的bind方法，传入item数据和点击监听器
            holder.bind(context,entity, position, fragmentManager, this.delegateAdapter, new PaiCallbacks.OnItemActionListener() {
                @Override
                public void onItemDeleted(int deletedPosition) {
                    // If the parent is not a PaiDelegateAdapter, the deletion callback does
                    // nothing.
                    if (delegateAdapter instanceof PaiDelegateAdapter) {
                        ((PaiDelegateAdapter) delegateAdapter).removeItem(deletedPosition);
                    }
                }

                // Removes the user's posts from the parent's main list in every case; the child
                // and header lists are handled only for a PaiDelegateAdapter. update is called
                // afterwards so the removals take effect.
                @Override
                public void onUserRemoved(int userId) {
                    // 根据userId移除该用户的所有帖子
                    removeAdaptersByUser(delegateAdapter.getAdapters(), userId);
                    if(delegateAdapter instanceof PaiDelegateAdapter){
                        removeAdaptersByUser(((PaiDelegateAdapter) delegateAdapter).getChildAdapters(), userId);
                        removeAdaptersByUser(((PaiDelegateAdapter) delegateAdapter).getHeaderAdapters(), userId);

                    }
                    //更新数据
                    delegateAdapter.update();
                }
            }, selectedMap, new BaseView.OnChildClickListener(){
                        @Override
                        public void onChildClick(View view, int position) {
                            // This position is the one passed to the click callback, which shadows
                            // the position p was bound with.
                            if (delegateAdapter instanceof PaiDelegateAdapter) {
                                ((PaiDelegateAdapter) delegateAdapter).removeItem(position);
                            }
                        }
                    });
        }



    @Override
    public int getItemViewType(int position) {
     // A fixed view type shared by every post row.
     return 121;
    }






}
