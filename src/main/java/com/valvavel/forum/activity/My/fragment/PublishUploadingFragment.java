/*
 * Shows the PublishTaskManager task groups whose task state is 1, each as a row with a thumbnail,
 * a done/total file count, a progress bar and a cancel button. initViews fills the tasks list,
 * builds the adapter over it and starts a handler loop that rebuilds the list every second. Bus
 * events and becoming visible after a hide rebuild it through reloadTasks as well. Rows handle
 * OldPublishForumTask, ForumPublishTask and PaiPublishTask, each reading files from its own page
 * data. onDestroy stops the loop and unregisters from the bus.
 */
package com.valvavel.forum.activity.My.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.valvavel.forum.MyApplication;
import com.valvavel.forum.R;
import com.valvavel.forum.base.BaseLazyFragment;
import com.valvavel.forum.entity.forum.OldPublishForumTask;
import com.valvavel.forum.entity.pai.PaiPublishPageData;
import com.valvavel.forum.entity.pai.PaiPublishTask;
import com.valvavel.forum.newforum.entity.NewAddImgTextEntity;
import com.valvavel.forum.newforum.entity.OldPublishForumPageData;
import com.valvavel.forum.wedgit.LinearSpacesBottomItemDecoration;
import com.cyrofen.base.BaseView;
import com.cyrofen.base.entity.forum.newforum.PublishForumPageData;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.qfui.recycleview.PullRefreshRecycleView;
import com.cyrofen.qfui.recycleview.adapter.BaseQuickAdapter;
import com.cyrofen.qfui.rlayout.RImageView;

import app.forum.main.event.forum.PublishEventMessage;
import app.forum.core.event.publish.PublishProgressEvent;
import app.forum.core.event.publish.PublishResultEvent;
import app.forum.core.event.publish.PublishStateEvent;
import app.forum.publish.FileUploadTask;
import app.forum.publish.ForumPublishTask;
import app.forum.publish.PublishTaskManager;
import app.forum.publish.UploadTaskGroup;

import app.image.loader.ImageLoader;
import lib.toolkit.util.DpUtil;

import java.util.ArrayList;
import java.util.List;

public class PublishUploadingFragment extends BaseLazyFragment {
    @BindView(R.id.pull_recyclerView)
    public PullRefreshRecycleView pullRecyclerView;

    /**
     * Backing list of the adapter made in setupAdapter; reloadTasks clears and refills this same
     * instance so the adapter sees the changes.
     */
    private List<UploadTaskGroup> tasks = new ArrayList<>();

    /**
     * Set on every hide and not cleared, so after the first hide every return to visible reloads
     * the tasks.
     */
    public boolean needsRefresh = false;

    /**
     * Posts refreshRunnable, which reposts itself every 1000 ms until onDestroy removes it.
     */
    public Handler handler;
    public Runnable refreshRunnable;

    public static void refreshTasks(PublishUploadingFragment fragment) {
        fragment.reloadTasks();
    }

    /**
     * Runs once from initViews: it fills tasks before the adapter is created, so the first bind
     * already has rows, then configures the recycler view.
     */
    private void setupAdapter() {
        for (UploadTaskGroup task : PublishTaskManager.getInstance().taskGroups) {
            if (task.getTaskState() == 1) {
                tasks.add(task);
            }
        }
        // With no matching groups the empty state replaces the loading view; otherwise loading is
        // dismissed.
        if (tasks.size() == 0) {
            stateLayout.showEmpty("取消发送或发送失败的内容可以被存为草稿", false);
        } else {
            stateLayout.dismissLoadingView();
        }

        pullRecyclerView.getRecycleView().setBackgroundColor(getResources().getColor(R.color.color_f7f7f7));
        // Each convert call rebinds a recycled row, so every branch sets thumbnail, video marker,
        // counts and cancel visibility explicitly instead of relying on what the row showed
        // before.
        pullRecyclerView.setAdapter(new BaseQuickAdapter<UploadTaskGroup, BaseView>(R.layout.item_my_draft_uploading, tasks) {
            @Override
            public void convert(@NonNull BaseView helper, UploadTaskGroup item) {
                TextView tvProgressTip = helper.getView(R.id.tv_progress_tip);
                TextView cancel = helper.getView(R.id.cancel);
                ImageView videoBegin = helper.getView(R.id.iv_video_begin);
                ProgressBar progressBar = helper.getView(R.id.progress);
                RImageView imageView = helper.getView(R.id.iv_pic);

                if (item instanceof OldPublishForumTask) {
                    OldPublishForumTask forumTask = (OldPublishForumTask) item;
                    OldPublishForumPageData pageData = forumTask.pageData;

                    // Only the first file of the first block becomes the thumbnail. Type 0 hides the video marker and
                    // any other type shows it.
                    if (pageData.mAddList.size() > 0 && pageData.mAddList.get(0).getImagePath().size() > 0) {
                        ImageLoader.INSTANCE.display(imageView, pageData.mAddList.get(0).getImagePath().get(0).getPath());
                        if (pageData.mAddList.get(0).getImagePath().get(0).getType() == 0) {
                            videoBegin.setVisibility(View.GONE);
                        } else {
                            videoBegin.setVisibility(View.VISIBLE);
                        }
                    } else {
                        imageView.setImageDrawable(null);
                        videoBegin.setVisibility(View.GONE);
                    }
                    // Counts for the old forum task span all blocks: blocks holding 2 and 3 files
                    // give totalCount 5, and if three of them have upload state 2 the tip reads
                    // 3/5.
                    int totalCount = 0;
                    int successCount = 0;

                    for (NewAddImgTextEntity entity : pageData.mAddList) {
                        totalCount += entity.getImagePath().size();
                    }

                    for (NewAddImgTextEntity entity : pageData.mAddList) {
                        for (FileEntity file : entity.getImagePath()) {
                            if (file.getUploadState() == 2) {
                                successCount++;
                            }
                        }
                    }

                    // Progress values are scaled by 100 and truncated to int: total 3.0 and
                    // current 1.5 give max 300 and progress 150, a half-filled bar; fractions
                    // below 0.01 become 0.
                    progressBar.setMax((int) (forumTask.getTotalProgress() * 100.0));
                    progressBar.setProgress((int) (forumTask.getCurrentProgress() * 100.0));
                    tvProgressTip.setText("正在上传中（" + successCount + "/" + totalCount + ")");

                    // Cancel is hidden once every file has upload state 2, which also holds for a
                    // task with no files (0/0).
                    if (successCount == totalCount) {
                        cancel.setVisibility(View.GONE);
                    } else {
                        cancel.setVisibility(View.VISIBLE);
                        // A new listener is set on each bind so a recycled button cancels the task
                        // its row currently shows.
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each file upload is cancelled before the group task itself.
                                for (FileUploadTask fileUploadTask : forumTask.getFileUploadTasks()) {
                                    fileUploadTask.cancel();
                                }
                                forumTask.cancel();

                            }
                        });
                    }
                }
                // Same row layout, but it reads the flat uploadFiles list, so an empty list just
                // clears the thumbnail.
                if (item instanceof ForumPublishTask) {
                    ForumPublishTask publishTask = (ForumPublishTask) item;
                    PublishForumPageData pageData = publishTask.publishData;
                    if (pageData.uploadFiles.size() > 0) {
                        ImageLoader.INSTANCE.display(imageView, pageData.uploadFiles.get(0).getPath());
                        if (pageData.uploadFiles.get(0).getType() == 0) {
                            videoBegin.setVisibility(View.GONE);
                        } else {
                            videoBegin.setVisibility(View.VISIBLE);
                        }
                    } else {
                        imageView.setImageDrawable(null);
                        videoBegin.setVisibility(View.GONE);
                    }
                    // Here the total is just the size of uploadFiles, so three files with one at
                    // upload state 2 show 1/3.
                    int successCount = 0;

                    for (FileEntity file : pageData.uploadFiles) {
                        if (file.getUploadState() == 2) {
                            successCount++;
                        }
                    }

                    progressBar.setMax((int) (publishTask.getTotalProgress() * 100.0));
                    progressBar.setProgress((int) (publishTask.getCurrentProgress() * 100.0));
                    tvProgressTip.setText("正在上传中（" + successCount + "/" + pageData.uploadFiles.size() + ")");

                    // Cancel hides when the done count equals the list size, an empty list
                    // included.
                    if (successCount == pageData.uploadFiles.size()) {
                        cancel.setVisibility(View.GONE);
                    } else {
                        cancel.setVisibility(View.VISIBLE);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (FileUploadTask fileUploadTask : publishTask.getFileUploadTasks()) {
                                    fileUploadTask.cancel();
                                }
                                publishTask.cancel();
                            }
                        });
                    }
                }
                // The Pai task follows the same pattern over fileEntityList, its file list inside
                // uploadData.
                if (item instanceof PaiPublishTask) {
                    PaiPublishTask publishTask = (PaiPublishTask) item;
                    PaiPublishPageData pageData = publishTask.uploadData;
                    // Only the first file supplies the thumbnail; type 0 hides the video marker,
                    // any other type shows it, and an empty list clears both.
                    if (pageData.fileEntityList.size() > 0) {
                        ImageLoader.INSTANCE.display(imageView, pageData.fileEntityList.get(0).getPath());
                        if (pageData.fileEntityList.get(0).getType() == 0) {
                            videoBegin.setVisibility(View.GONE);
                        } else {
                            videoBegin.setVisibility(View.VISIBLE);
                        }
                    } else {
                        imageView.setImageDrawable(null);
                        videoBegin.setVisibility(View.GONE);
                    }
                    int successCount = 0;

                    for (FileEntity file : pageData.fileEntityList) {
                        if (file.getUploadState() == 2) {
                            successCount++;
                        }
                    }

                    progressBar.setMax((int) (publishTask.getTotalProgress() * 100.0));
                    progressBar.setProgress((int) (publishTask.getCurrentProgress() * 100.0));
                    tvProgressTip.setText("正在上传中（" + successCount + "/" + pageData.fileEntityList.size() + ")");

                    if (successCount == pageData.fileEntityList.size()) {
                        cancel.setVisibility(View.GONE);
                    } else {
                        cancel.setVisibility(View.VISIBLE);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                for (FileUploadTask fileUploadTask : publishTask.getFileUploadTasks()) {
                                    fileUploadTask.cancel();
                                }
                                publishTask.cancel();
                            }
                        });
                    }
                }

            }
        });

        // Page size 999 is passed to the recycler wrapper, the same value
        // WaitForPublishDraftFragment uses.
        pullRecyclerView.setmPageSize(999);
        pullRecyclerView.addItemDecoration(new LinearSpacesBottomItemDecoration(DpUtil.dpToPx(getActivity(), 14.0f), true));
    }

    /**
     * Rebuilds tasks from the manager's current groups on each handler tick, each bus event and
     * each return to visible after a hide; a group drops out as soon as its state is no longer 1.
     */
    private void reloadTasks() {
        tasks.clear();
        for (UploadTaskGroup task : PublishTaskManager.getInstance().taskGroups) {
            if (task.getTaskState() == 1) {
                tasks.add(task);
            }
        }
        // Rebinding every row here is what advances the progress text and bars on each one-second
        // tick.
        pullRecyclerView.notifyDataSetChanged();

        if (tasks.size() == 0) {
            stateLayout.showEmpty("取消发送或发送失败的内容可以被存为草稿", false);
        } else {
            stateLayout.dismissLoadingView();
        }
    }

    @Override
    public void initViews() {
        MyApplication.getBus().register(this);
        stateLayout.showLoading(false);
        setupAdapter();
        // Bound to the looper of the thread running initViews, so refreshRunnable runs on that
        // same thread.
        handler = new Handler();
        //定时检查，主要是为了更新进度
        refreshRunnable =new Runnable() {
            @Override
            public void run() {
                // Reload first, then reschedule, so the loop keeps running at roughly one-second
                // intervals.
                refreshTasks(PublishUploadingFragment.this);
                handler.postDelayed(this, 1000);
            }
        };
        // The first tick comes one second after setup, because setupAdapter has already filled the
        // list.
        handler.postDelayed(refreshRunnable, 1000);

    }

    @Override
    public void onInvisible() {
        super.onInvisible();
        needsRefresh = true;
    }

    @Override
    public void onVisible() {
        // Reloads only after at least one hide, since initViews already filled the list.
        if (needsRefresh) {
            pullRecyclerView.reset();
            reloadTasks();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.getBus().unregister(this);
        // Stops the one-second loop; without this the runnable would keep reposting itself and
        // reloading views after the fragment is destroyed.
        if (handler != null && refreshRunnable != null) {
            handler.removeCallbacks(refreshRunnable);
        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_publish_uploading;
    }

    /**
     * Every bus event handled here (file, publish message, state, result and progress) triggers
     * the same full rebuild of the task list.
     */
    public void onEvent(FileEntity fileEntity) {
        reloadTasks();
    }

    public void onEvent(PublishEventMessage eventMessage) {
        reloadTasks();
    }

    public void onEvent(PublishStateEvent stateEvent) {
        reloadTasks();
    }
    public void onEvent(PublishResultEvent resultEvent) {
        reloadTasks();
    }
    public void onEvent(PublishProgressEvent progressEvent) {
        reloadTasks();
    }
}
