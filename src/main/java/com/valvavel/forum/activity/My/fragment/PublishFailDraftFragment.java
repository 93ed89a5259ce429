/*
 * Builds one list of drafts from page 1 of PublishFailDraftApi followed by local drafts that
 * DraftDbHelper returns for type 3, and shows it through a NewDraftListAdapter. initViews sets up
 * the recycler view, binds the adapter to the shared delegateList and starts the first loadDrafts.
 * Later loads come from the failed-state click listener, the static reload helper and becoming
 * visible again after a hide. Each successful load clears and refills delegateList in place, so
 * the adapter keeps reading the same list object.
 */
package com.valvavel.forum.activity.My.fragment;

import android.view.View;

import butterknife.BindView;

import com.valvavel.forum.MyApplication;
import com.valvavel.forum.R;
import com.valvavel.forum.activity.My.MyDraftActivity;
import com.valvavel.forum.activity.My.adapter.NewDraftListAdapter;
import com.valvavel.forum.base.BaseLazyFragment;
import com.valvavel.forum.entity.draft.NewDraftDelegateEntity;
import com.valvavel.forum.wedgit.LinearSpacesBottomItemDecoration;
import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.my.PublishFailDraftEntity;
import com.cyrofen.base.entity.my.PublishFailDraftResponse;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.qfui.recycleview.PullRefreshRecycleView;
import com.wangjing.dbhelper.model.NewDraftEntity;

import app.base.core.api.PublishFailDraftApi;
import app.base.core.callback.ApiCallback;
import app.base.core.db.DraftDbHelper;
import base.http.HttpClient;
import lib.toolkit.util.DpUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class PublishFailDraftFragment extends BaseLazyFragment {

    @BindView(R.id.pull_recyclerView)
    public PullRefreshRecycleView pullRecyclerView;
    /**
     * Created in initViews over delegateList; the cast there requires the host activity to be a
     * MyDraftActivity, otherwise a ClassCastException is thrown.
     */
    public NewDraftListAdapter adapter;
    /**
     * Shared with the adapter as its backing list, so loads must clear and refill this instance
     * rather than assign a new list.
     */
    public List<NewDraftDelegateEntity> delegateList = new ArrayList<>();

    @Override
    public void lazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish_fail_draft;
    }

    /**
     * Set on every hide and not cleared afterwards, so after the first hide every return to
     * visible reloads the drafts.
     */
    public boolean needsRefresh = false;

    /**
     * Static entry point that lets holders of the fragment, such as the failed-state click
     * listener, start the private loadDrafts.
     */
    public static void reload(PublishFailDraftFragment fragment) {
        fragment.loadDrafts();
    }

    private void loadDrafts() {

        // Only page 1 is requested, and pull-to-refresh is disabled in initViews, so this single
        // request is the whole server part of the list.
        HttpClient.getInstance().create(PublishFailDraftApi.class).page(1).enqueue(new ApiCallback<BaseEntity<PublishFailDraftResponse>>() {
            @Override
            public void onSuc(BaseEntity<PublishFailDraftResponse> entity) {
                // Cleared only on success, so a failed request leaves the previous rows in the
                // list behind the failed state.
                delegateList.clear();
                // Server entries go first, each wrapped in a delegate; a null or empty server list
                // adds nothing.
                if (entity.getData().list != null && entity.getData().list.size() > 0) {
                    for (PublishFailDraftEntity draftEntity : entity.getData().list) {
                        NewDraftDelegateEntity newDraftDelegateEntity = new NewDraftDelegateEntity(draftEntity);
                        delegateList.add(newDraftDelegateEntity);
                    }
                }
                // Local drafts are appended after the server entries, so 2 server items and 1
                // local draft give the order server, server, local.
                List<NewDraftEntity> newDraftEntities = DraftDbHelper.getDrafts(3);
                for (NewDraftEntity draftEntity : newDraftEntities) {
                    NewDraftDelegateEntity draftDelegateEntity = new NewDraftDelegateEntity(draftEntity);
                    delegateList.add(draftDelegateEntity);
                }

                stateLayout.dismissLoadingView();
                // The empty state appears only when both sources yielded nothing; the list is
                // still handed to setData afterwards.
                if (delegateList.size() == 0) {
                    stateLayout.showEmpty("取消发送或发送失败的内容可以被存为草稿", false);
                }
                pullRecyclerView.setData(delegateList);
            }

            @Override
            public void onOtherRet(BaseEntity<PublishFailDraftResponse> entity, int code) {
                // A non-success response and a transport failure both show the failed state with
                // the code, and its click listener retries through reload.
                stateLayout.showFailed(false, code);
            }

            @Override
            public void onFail(Call<BaseEntity<PublishFailDraftResponse>> call, Throwable throwable, int code) {
                stateLayout.showFailed(false, code);
            }

            @Override
            public void onAfter() {
            }
        });


    }


    @Override
    public void initViews() {
        MyApplication.getBus().register(this);
        stateLayout.showLoading(false);
        pullRecyclerView.getRecycleView().setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        // Page size 10 is passed to the recycler wrapper, and the spacing decoration uses 14dp
        // converted to pixels for the current screen.
        pullRecyclerView.setmPageSize(10);
        pullRecyclerView.addItemDecoration(new LinearSpacesBottomItemDecoration(DpUtil.dpToPx(getActivity(), 14.0f), true));
        adapter = new NewDraftListAdapter((MyDraftActivity) getActivity(), delegateList);
        // With refresh gestures off, the list changes only through loadDrafts.
        pullRecyclerView.setRefreshEnabled(false);
        pullRecyclerView.setAdapter(adapter);
        stateLayout.setOnFailedClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reload(PublishFailDraftFragment.this);
            }
        });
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
        super.onVisible();
        if (needsRefresh) {
            pullRecyclerView.reset();
            loadDrafts();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Rebinds the existing rows when a FileEntity event arrives; it does not fetch anything again.
     */
    public void onEvent(FileEntity fileEntity) {
        pullRecyclerView.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
