/*
 * Loads local drafts from DraftDbHelper and shows them through a NewDraftListAdapter. initViews
 * calls DraftDbHelper.setDraftType(0) and then loadDrafts. Later loads come from refresh() and
 * from becoming visible after a hide.
 */
package com.valvavel.forum.activity.My.fragment;

import butterknife.BindView;

import com.valvavel.forum.R;
import com.valvavel.forum.activity.My.MyDraftActivity;
import com.valvavel.forum.activity.My.adapter.NewDraftListAdapter;
import com.valvavel.forum.base.BaseLazyFragment;
import com.valvavel.forum.entity.draft.NewDraftDelegateEntity;
import com.valvavel.forum.wedgit.LinearSpacesBottomItemDecoration;
import com.cyrofen.qfui.recycleview.PullRefreshRecycleView;
import com.wangjing.dbhelper.model.NewDraftEntity;

import app.base.core.db.DraftDbHelper;
import lib.toolkit.util.DpUtil;
import lib.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists local drafts of type 0 from DraftDbHelper. Loading is synchronous, with no network request.
 */
public class WaitForPublishDraftFragment extends BaseLazyFragment {

    @BindView(R.id.pull_recyclerView)
    public PullRefreshRecycleView pullRecyclerView;
    private List<NewDraftEntity> draftEntities;
    private List<NewDraftDelegateEntity> delegateEntities;
    private NewDraftListAdapter adapter;

    @Override
    public void lazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wait_for_publish_draft;
    }

    /**
     * Set on each hide and not cleared, so after the first hide every return to visible reloads.
     */
    public boolean needsRefresh = false;

    /**
     * Each call builds a new delegate list and a new adapter instead of refilling the old ones, so
     * nothing from the previous load is kept.
     */
    private void loadDrafts() {
        draftEntities = DraftDbHelper.getDrafts(0);
        // The empty state depends only on the database result; the adapter is still installed with
        // an empty list.
        if (draftEntities.size() == 0) {

            stateLayout.showEmpty("取消发送或发送失败的内容可以被存为草稿", false);
        } else {
            stateLayout.dismissLoadingView();
        }
        delegateEntities = new ArrayList<>();
        for (NewDraftEntity draftEntity : draftEntities) {
            NewDraftDelegateEntity draftDelegateEntity = new NewDraftDelegateEntity(draftEntity);
            delegateEntities.add(draftDelegateEntity);
        }
        adapter = new NewDraftListAdapter((MyDraftActivity) getActivity(), delegateEntities);
        // Checking the decoration count stops repeated loads from stacking another 14dp spacing on
        // every call.
        if (pullRecyclerView.getRecycleView().getItemDecorationCount() == 0) {
            pullRecyclerView.addItemDecoration(new LinearSpacesBottomItemDecoration(DpUtil.dpToPx(getActivity(), 14.0f), true));
        }
        pullRecyclerView.getRecycleView().setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        pullRecyclerView.setAdapter(adapter);
        pullRecyclerView.setmPageSize(999);
    }

    @Override
    public void initViews() {
        DraftDbHelper.setDraftType(0);
        stateLayout.showLoading(false);
        loadDrafts();
    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        needsRefresh = true;
    }

    @Override
    public void onVisible() {
        if (needsRefresh) {
            pullRecyclerView.reset();
            loadDrafts();
        }
    }

    /**
     * Public way for other code to reload without a visibility change.
     */
    public void refresh() {
        loadDrafts();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.debug("hiden" + hidden);
        super.onHiddenChanged(hidden);
    }
}
