/*
 * Shows a single sticky row containing a tab layout for forum tabs. The tab titles and the
 * selection listener are applied in the TabViewHolder constructor, and p does nothing, so the tabs
 * shown come from the list as it was when the holder was created. Each TabItem wraps a tab's title
 * and reports 0 for both icons. The inner classes are non-static because they read the adapter's
 * tabs and selectListener.
 */
package com.valvavel.forum.activity.infoflowmodule;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvavel.forum.R;
import com.valvavel.forum.wedgit.CommonTabLayout;
import com.cyrofen.base.entity.forum.ForumTabEntity;
import com.cyrofen.base.module.base.QfModuleAdapter;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;
import g.app.forum.common.tab.OnTabSelectListener;
import g.app.forum.common.tab.TabEntity;

import java.util.ArrayList;
import java.util.List;

public class InfoFlowForumTabAdapter extends QfModuleAdapter<List<ForumTabEntity>, RecyclerView.ViewHolder> {
    private List<ForumTabEntity> tabs;
    private Context context;
    private OnTabSelectListener selectListener;
    private LayoutInflater inflater;


    public InfoFlowForumTabAdapter(Context context, OnTabSelectListener selectListener, List<ForumTabEntity> tabs) {
        this.context = context;
        this.selectListener = selectListener;
        this.inflater = LayoutInflater.from(context);
        this.tabs = tabs;
    }

    @Override
    public LayoutHelper i() {
        // The sticky helper keeps this tab row pinned while the content below it scrolls.
        return new StickyLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(inflater.inflate(R.layout.item_info_flow_forum_tab, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // A fixed view type for the single tab row.
        return 1013;
    }

    @Override
    public void p(@NonNull RecyclerView.ViewHolder holder, int section, int position) {

    }

    @Override
    public List<ForumTabEntity> getItemData() {
        return tabs;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        public CommonTabLayout tabLayout;

        public TabViewHolder(View itemView) {
            super(itemView);
            tabLayout = itemView.findViewById(R.id.tabLayout);

            //初始化分组
            if (tabs != null) {
                ArrayList<TabEntity> tabEntities = new ArrayList<TabEntity>();
                for (int i = 0; i < tabs.size(); i++) {
                    // Only getTab_info is used as the title; both icon ids are 0, so tabs carry no
                    // icons.
                    tabEntities.add(new TabItem(tabs.get(i).getTab_info(), 0, 0));
                }
                tabLayout.setTabData(tabEntities);

                tabLayout.setOnTabSelectListener(selectListener);

            }
        }
    }

    /**
     * Adapts the title and icon ids to the TabEntity interface that setTabData takes.
     */
    public class TabItem implements TabEntity {
        public String title;
        public int selectedIcon;
        public int unselectedIcon;

        public TabItem(String title, int selectedIcon, int unselectedIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.unselectedIcon = unselectedIcon;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        @Override
        public int getTabSelectedIcon() {
            return selectedIcon;
        }

        @Override
        public int getTabUnselectedIcon() {
            return unselectedIcon;
        }
    }
}
