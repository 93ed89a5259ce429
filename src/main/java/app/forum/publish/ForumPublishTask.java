/*
 * Publishes a forum post whose content may point at local image and video files, uploading those
 * files first. start checks publishData.uploadFiles: when every file has upload state 2 it submits
 * at once; otherwise it starts one FileUploadTask per file with this object as listener and,
 * unless silent, registers with PublishTaskManager. Each upload success calls submitPublish, which
 * sends only once all files are uploaded, after swapping local paths in the first item's HTML and
 * in the attaches for the server URLs. The stored draft follows the outcome: state 3 on failure,
 * state 0 on cancel, deleted on success.
 */
package app.forum.publish;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.valvavel.forum.MyApplication;
import com.valvavel.forum.activity.Forum.ForumPlateActivity;
import com.valvavel.forum.activity.My.MyDraftActivity;
import com.valvavel.forum.activity.My.wallet.PayActivity;
import com.valvavel.forum.newforum.activity.NewForumPublish2Activity;
import com.valvavel.forum.newforum.callback.GetDataListener;
import com.valvavel.forum.newforum.utils.FakeDataManager;
import com.cyrofen.base.entity.BaseEntity;
import com.cyrofen.base.entity.common.CommonAttachEntity;
import com.cyrofen.base.entity.forum.newforum.ForumItemEntity;
import com.cyrofen.base.entity.forum.newforum.ForumPublishResultData;
import com.cyrofen.base.entity.forum.newforum.PublishForumPageData;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.base.entity.umeng.event.UmengPublishEventEntity;
import com.cyrofen.base.wedgit.dialog.Custom2btnDialog;
import com.wangjing.dbhelper.model.NewDraftEntity;

import app.base.core.api.ForumApi;
import app.base.core.callback.ApiCallback;
import app.base.core.db.DraftDbHelper;
import app.base.core.track.PublishTracker;
import app.base.core.util.UmengHelper;
import base.user.UserSession;
import base.http.HttpClient;
import app.common.util.ActivityStack;
import lib.utils.Logger;
import utilslib.util.StringUtils;
import lib.forum.app.dialog.ProgressInfoDialog;
import app.forum.main.event.forum.PublishEventMessage;
import app.forum.main.event.forum.PublishFailEvent;
import app.forum.main.event.pay.ForumPublishResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class ForumPublishTask implements FileUploadTask.UploadListener, UploadTaskGroup {
    public PublishStateListener listener;
    /**
     * A value of 7 makes a failed publish show a single-button ProgressInfoDialog instead of the
     * two-button dialog that offers the drafts screen.
     */
    public int sendMode;
    /**
     * Filled by addEveryUploadFileTask. Entries are matched to files by reference, not by equals.
     */
    public List<FileUploadTask> fileUploadTasks = new ArrayList<>();
    /**
     * -1 means no draft. Success handling and the payment path delete the draft only when this
     * differs from -1.
     */
    public Long draftId = -1L;
    public NewDraftEntity draft;
    public PublishForumPageData publishData;//发送数据保存至publishData字段
    public boolean autoPublish = false;//是否自动发送
    /**
     * Stamped onto each file entity when its upload task is created.
     */
    private String taskId;
    /**
     * Set to 1 while uploading or publishing, 2 after handleSuccess and 3 after handleFailure. It
     * stays 0 until start or addEveryUploadFileTask runs.
     */
    private int taskState = 0;
    private boolean silent = false;// 发布是否是静默的
    /**
     * Created only by start in silent mode. It is dismissed both in the request's onAfter and in
     * handleFailure.
     */
    private ProgressDialog progressDialog;

    public ForumPublishTask(String taskId) {
        this.taskId = taskId;
    }


    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setPublishData(PublishForumPageData publishData) {
        this.publishData = publishData;
    }

    public void setDraftId(Long draftId) {
        this.draftId = draftId;
    }

    public void setSendMode(int sendMode) {
        this.sendMode = sendMode;
    }

    public void setFileUploadTasks(List<FileUploadTask> fileUploadTasks) {
        this.fileUploadTasks = fileUploadTasks;
    }

    /**
     * 异步提交，上传文件地址替换
     */
    private void submitPublish(final PublishForumPageData publishData) {
        //判断所有文件是否上传完成
        if (isAllFilesUploaded()) {
            //上传完成，替换地址，提交帖子
            //更新帖子内图片url为上传后url
            if (!publishData.items_data.isEmpty()) {
            // Only the first item's HTML is rewritten. Each uploaded file's local path is replaced
            // in several attribute forms, with and without a leading slash, so every way the
            // editor wrote the path gets matched.
            ForumItemEntity forumItemEntity = publishData.items_data.get(0);
            for (FileEntity fileEntity : publishData.uploadFiles) {
                // Image paths are keyed on the compressed path. data-qf-origin receives the bare
                // server name, the thumb attribute receives host+name+thumbnail, and src receives
                // host+name. Example: with compress path a/b.jpg, host H and name N,
                // src="/a/b.jpg" becomes src="HN".
                if (fileEntity.getType() == 0) {
                    //image
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-origin=\"" + fileEntity.getCompressPath(), "data-qf-origin=\"" + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-origin=\"/" + fileEntity.getCompressPath(), "data-qf-origin=\"" + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-thumb=\"" + fileEntity.getCompressPath(), "data-qf-thumb=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name + fileEntity.getFileResponse().thumbnail);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-thumb=\"/" + fileEntity.getCompressPath(), "data-qf-thumb=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name + fileEntity.getFileResponse().thumbnail);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-thumb-origin=\"" + fileEntity.getCompressPath(), "data-qf-thumb-origin=\"" + fileEntity.getFileResponse().name + fileEntity.getFileResponse().thumbnail);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-thumb-origin=\"/" + fileEntity.getCompressPath(), "data-qf-thumb-origin=\"" + fileEntity.getFileResponse().name + fileEntity.getFileResponse().thumbnail);
                    forumItemEntity.content = forumItemEntity.content.replace("src=\"file://" + fileEntity.getCompressPath(), "src=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("src=\"file:///" + fileEntity.getCompressPath(), "src=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("src=\"" + fileEntity.getCompressPath(), "src=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("src=\"/" + fileEntity.getCompressPath(), "src=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                }
                // Video entries are keyed on the cover image path, not the video path. poster
                // receives host+poster, src receives host+name, and data-qf-origin receives the
                // bare name.
                if (fileEntity.getType() == 2) {
                    //video
                    forumItemEntity.content = forumItemEntity.content.replace("poster=\"" + fileEntity.getCoverImage(), "poster=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().poster);
                    forumItemEntity.content = forumItemEntity.content.replace("poster=\"/" + fileEntity.getCoverImage(), "poster=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().poster);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-poster-origin=\"" + fileEntity.getCoverImage(), "data-qf-poster-origin=\"" + fileEntity.getFileResponse().poster);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-poster-origin=\"/" + fileEntity.getCoverImage(), "data-qf-poster-origin=\"" + fileEntity.getFileResponse().poster);
                    forumItemEntity.content = forumItemEntity.content.replace("src=\"file://" + fileEntity.getCoverImage(), "src=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("src=\"file:///" + fileEntity.getCoverImage(), "src=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("src=\"" + fileEntity.getCoverImage(), "src=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("src=\"/" + fileEntity.getCoverImage(), "src=\"" + fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-origin=\"" + fileEntity.getCoverImage(), "data-qf-origin=\"" + fileEntity.getFileResponse().name);
                    forumItemEntity.content = forumItemEntity.content.replace("data-qf-origin=\"/" + fileEntity.getCoverImage(), "data-qf-origin=\"" + fileEntity.getFileResponse().name);
                }

            }
            }
            // 修改 attach 的url
            for (CommonAttachEntity commonAttachEntity : publishData.attaches) {
                // Attaches are matched by exact string equality. A type-2 attach whose URL equals
                // a file's cover image gets host+poster, and any other attach whose URL equals a
                // compress path gets host+name. Both url and origin_url are set.
                String attachUrl = commonAttachEntity.getUrl();
                for (FileEntity fileEntity : publishData.uploadFiles) {
                    if (commonAttachEntity.getType() == 2) {
                        if (attachUrl.equals(fileEntity.getCoverImage())) {
                            commonAttachEntity.setUrl(fileEntity.getFileResponse().host + fileEntity.getFileResponse().poster);
                            commonAttachEntity.setOrigin_url(fileEntity.getFileResponse().host + fileEntity.getFileResponse().poster);
                        }
                    } else {
                        if (attachUrl.equals(fileEntity.getCompressPath())) {
                            commonAttachEntity.setUrl(fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                            commonAttachEntity.setOrigin_url(fileEntity.getFileResponse().host + fileEntity.getFileResponse().name);
                        }
                    }
                }
            }

            //令改正后数据类变为请求数据类对象
            final PublishForumPageData requestData = JSON.parseObject(JSON.toJSONString(publishData), PublishForumPageData.class);
            requestData.uploadFiles = null;
            requestData.themeTypeEntity = null;
            requestData.forum_name = null;
            // The guard avoids an IndexOutOfBoundsException when the post has no items.
            if (requestData.items_data.size() > 0) {
                requestData.items_data.get(0).contentWithOutHtml = null;
            }
            //开始提交
            HttpClient.getInstance().create(ForumApi.class).publishForum(requestData).enqueue(new ApiCallback<BaseEntity<ForumPublishResultData>>() {
                @Override
                public void onSuc(BaseEntity<ForumPublishResultData> res) {
                    // The uid, new thread id and title are recorded before branching, so they are
                    // recorded on the payment path too.
                    PublishTracker.getInstance().record(String.valueOf(UserSession.getInstance().getUid()), String.valueOf(res.getData().id), publishData.title);
                    // A silent publish that comes back with a positive order id goes to payment
                    // instead of handleSuccess. On that path taskState, FakeDataManager status and
                    // analytics are not updated here.
                    if (silent && res.getData().order_id > 0) {
                        //拉起支付
                        PayActivity.navToActivity(ActivityStack.getTopActivity(), res.getData().order_id, new GetDataListener<ForumPublishResult>() {
                            @Override
                            public void getData(ForumPublishResult data) {
                                // Follow-up work runs only for result code 9000. Any other payment
                                // result leaves the draft and the screens as they are.
                                if (data.getResultCode() == 9000) {
                                    if (draftId != -1) {
                                        DraftDbHelper.deleteDraftById(draftId);
                                    }
                                    PublishEventMessage eventEntity = new PublishEventMessage();
                                    eventEntity.setTid(res.getData().id + "");
                                    eventEntity.setFid("" + publishData.target_fid);
                                    eventEntity.setTitle(publishData.title);
                                    MyApplication.getBus().post(eventEntity);
                                    Intent intent = new Intent(ActivityStack.getTopActivity(), ForumPlateActivity.class);
                                    // Any open ForumPlateActivity is finished before the new one
                                    // starts, so the new screen does not stack on an old one.
                                    ActivityStack.finishActivity(ForumPlateActivity.class);
                                    intent.putExtra("", "" + publishData.target_fid);
                                    intent.putExtra("FNAME", "" + publishData.forum_name);
                                    FakeDataManager.getInstance().fakeData = null;
                                    ActivityStack.getTopActivity().startActivity(intent);
                                    // The publish screen is closed last, after the plate screen
                                    // has been launched from the top activity.
                                    ActivityStack.finishActivity(NewForumPublish2Activity.class);
                                }
                            }
                        });
                    } else {
                        handleSuccess(res.getData());
                    }
                }

                @Override
                public void onFail(Call<BaseEntity<ForumPublishResultData>> call, Throwable t, int code) {
                    // The throwable's message is used, and it may be null. For a null message, the
                    // default text is used only on the non-7 dialog path.
                    handleFailure(t.getMessage());
                }

                @Override
                public void onOtherRet(BaseEntity<ForumPublishResultData> res, int code) {
                    // The server-supplied text is passed on as the failure message.
                    handleFailure(res.getText());
                }

                @Override
                public void onAfter() {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * 是否已有该文件的上传任务
     *
     * @param fileItem 要查找的文件
     */
    public boolean hasUploadTask(FileEntity fileItem) {
        // Identity comparison is used, so a different FileEntity object describing the same file
        // counts as having no task. The whole list is scanned even after a match.
        boolean hasTask = false;
        for (FileUploadTask task : fileUploadTasks) {
            if (task.getFileEntity() == fileItem) {
                hasTask = true;
            }
        }
        return hasTask;
    }

    /**
     * 取消
     */
    @Override
    public void cancel() {
        // The task is removed from the manager and the draft is put back to state 0 and saved. The
        // FileUploadTasks already started are not touched here.
        PublishTaskManager.getInstance().removeTask(this);
        if (draft != null) {
            draft.setState(0);
            DraftDbHelper.updateDraft(draft);
        }
        Toast.makeText(ActivityStack.getTopActivity(), "已保存到待发布", Toast.LENGTH_SHORT).show();
    }

    /**
     * file is deleted
     */
    public boolean isFileRemoved(FileEntity file) {
        // Returns true when the entity is no longer in publishData.uploadFiles, compared by
        // reference. Upload callbacks use this to ignore files the user removed after their upload
        // started. publishData must be set.
        boolean isRemoved = true;
        for (FileEntity fileEntity : publishData.uploadFiles) {
            if (fileEntity == file) {
                isRemoved = false;
            }
        }
        return isRemoved;
    }

    /**
     * Marks the task and the stored draft as failed (3). Because updateDraft saves the whole draft
     * entity, any publish JSON that onfail set on it is saved here too.
     */
    private void handleFailure(String info) {
        taskState = 3;
        if (draft != null) {
            draft.setState(3);
            DraftDbHelper.updateDraft(draft);
        }
        if (!silent) {
            // The manager list is refreshed only for non-silent tasks, the only ones start
            // registers.
            PublishTaskManager.getInstance().refresh();
        }
        showFailureDialog(info);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // FakeDataManager is set to status 2 with tid 0, mirroring the 1 and thread id that
        // handleSuccess sets.
        FakeDataManager.getInstance().mSendStatus = 2;
        FakeDataManager.getInstance().tid = 0;
        MyApplication.getBus().post(new PublishFailEvent());
    }

    private void handleSuccess(ForumPublishResultData forumPublishResultData) {
        taskState = 2;
        FakeDataManager.getInstance().mSendStatus = 1;
        FakeDataManager.getInstance().tid = forumPublishResultData.id;
        // Deletion is gated on draftId but performed with the draft entity loaded in start.
        if (draftId != -1) {
            DraftDbHelper.deleteDraft(draft);
        }
        // The task is removed from the manager before listeners are told through the bus event.
        PublishTaskManager.getInstance().removeTask(this);
        PublishEventMessage eventEntity = new PublishEventMessage();
        eventEntity.setTid(forumPublishResultData.id + "");
        eventEntity.setFid("" + publishData.target_fid);
        eventEntity.setTitle(publishData.title);
        MyApplication.getBus().post(eventEntity);
        // Analytics errors are printed and swallowed, so they cannot reach the HTTP callback after
        // the publish has already been recorded as successful.
        try {
            //发送统计事件
            sendUmengEvent(forumPublishResultData.id, publishData);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    private void sendUmengEvent(int responseId, PublishForumPageData publishData) {
        UmengPublishEventEntity eventEntity = new UmengPublishEventEntity();
        Logger.debug("Forum_PublishEntity--->" + publishData.toString());
        eventEntity.setUM_Key_Content_Type("");
        eventEntity.setUM_Key_Content_ID(responseId + "");
        eventEntity.setUM_Key_Content_Forum(publishData.target_fid + "");

        // No event is sent when the post has no items.
        if (publishData.items_data.size() > 0) {
            eventEntity.setUM_Key_Content_Details(publishData.items_data.get(0).content);

            int picNum = 0;
            int hasVideo = 0;
            // Type 0 files are counted as pictures. For type 2 the duration of the last video in
            // the list is kept. Example: two images and one video give picnum "2".
            for (FileEntity fileEntity : publishData.uploadFiles) {
                if (fileEntity.getType() == 0) {
                    picNum = picNum + 1;
                } else if (fileEntity.getType() == 2) {
                    eventEntity.setUM_Key_Content_Video_length(fileEntity.getDuration() + "");
                    hasVideo = 1;
                }
            }
            eventEntity.setUM_Key_Content_Picnum(picNum + "");
            eventEntity.setUM_Key_Content_Include_Video(hasVideo != 0 ? "" : "");
            eventEntity.setUM_Key_User_ID(UserSession.getInstance().getUid() + "");
            eventEntity.setUM_Key_User_Level("0");
            // The submit date is the epoch milliseconds at the moment the event is built.
            eventEntity.setUM_Key_Submit_Date(System.currentTimeMillis() + "");
            UmengHelper.sendPublishEvent(ActivityStack.getApplicationContext(), eventEntity);
        }
    }

    private void showFailureDialog(String info) {
        // Mode 7 shows an information dialog whose confirm button only dismisses it. The message
        // is used exactly as given, even when empty.
        if (sendMode == 7) {
            final ProgressInfoDialog errorDialog = new ProgressInfoDialog(ActivityStack.getTopActivity());
            errorDialog.setCanceledOnTouchOutside(false);
            errorDialog.showInfo("", info, "");
            errorDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                }
            });
        } else {
            // An empty or null message is replaced with the default text that points to the drafts
            // box.
            if (StringUtils.isEmpty(info)) {
                info = "内容发送失败，您可前往草稿箱查看";
            }
            final Custom2btnDialog customTextViewDialog = new Custom2btnDialog(ActivityStack.getTopActivity());
            customTextViewDialog.showInfo(info, "", "");
            customTextViewDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tab index 2 opens the drafts screen.
                    Intent intent = new Intent(ActivityStack.getTopActivity(), MyDraftActivity.class);
                    intent.putExtra("tabIndex", 2);
                    ActivityStack.getTopActivity().startActivity(intent);
                    customTextViewDialog.dismiss();
                }
            });
            customTextViewDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    customTextViewDialog.dismiss();
                }
            });
        }
    }


    /**
     * 添加文件上传
     *
     * @param fileItem 添加的文件
     */
    @Override
    public void addEveryUploadFileTask(FileEntity fileItem) {
        // Files already uploaded (state 2) and files that already have a task are skipped, so
        // calling this again for the same entity starts no duplicate upload. The taskId is stamped
        // on the file and this object becomes its listener before the upload starts.
        if (fileItem.getUploadState() != 2 && !hasUploadTask(fileItem)) {
            taskState = 1;
            FileUploadTask task = new FileUploadTask(fileItem, true);
            task.getFileEntity().setTaskId(taskId);
            task.setListener(this);
            task.start();
            fileUploadTasks.add(task);
        }
    }

    @Override
    public double getCurrentProgress() {
        // Sums each file's progress, while getTotalProgress adds 1 per file. Example: three files
        // at 1, 0.5 and 0 give 1.5 against a total of 3.
        double currentProgress = 0;
        for (FileEntity fileEntity : publishData.uploadFiles) {
            currentProgress = currentProgress + fileEntity.getProgress();
        }
        return currentProgress;
    }

    @Override
    public List<FileUploadTask> getFileUploadTasks() {
        return fileUploadTasks;
    }

    @Override
    public int getTaskState() {
        return taskState;
    }

    @Override
    public double getTotalProgress() {
        // Equals the number of files to upload, and is 0 for a post without files.
        double totalProgress = 0;
        for (FileEntity fileEntity : publishData.uploadFiles) {
            totalProgress = totalProgress + 1;
        }
        return totalProgress;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isAllFilesUploaded() {
        // True for an empty list, so a post with no files is submitted straight away from start.
        boolean isAllUploadSuccess = true;
        for (FileEntity fileEntity : publishData.uploadFiles) {
            if (fileEntity.getUploadState() != 2) {
                isAllUploadSuccess = false;
            }
        }
        return isAllUploadSuccess;
    }

    public boolean isAutoPublish() {
        return autoPublish;
    }

    /**
     * Callbacks for removed files are ignored. Without autoPublish an upload only updates its file
     * and nothing is submitted.
     */
    @Override
    public void onSuccess(FileUploadTask task) {
        if (isFileRemoved(task.getFileEntity())) {
            return;
        }
        if (autoPublish && publishData != null) {
            //上传状态改变后更新草稿箱json并保存
            if (draft != null) {
                // The draft JSON is rewritten after each upload, so a later reopen sees which
                // files already finished.
                draft.setPublishJson(JSON.toJSONString(publishData));
                DraftDbHelper.updateDraft(draft);
            }
            if (!silent) PublishTaskManager.getInstance().refresh();
            // Safe to call on every success, since submitPublish sends only once the last file
            // reports state 2.
            submitPublish(publishData);
        }
    }

    /**
     * For a removed file the callback returns before the toast, so no message is shown for it.
     */
    @Override
    public void onfail(FileUploadTask task, String errInfo) {
        Logger.debug("有图片上传失败 " + "图片星系" + task.getFileEntity().toString());
        if (isFileRemoved(task.getFileEntity())) {
            Logger.debug("judgeHasDelete被执行");
            return;
        }
        if (autoPublish) {
            // The JSON is set only in memory here and saved to the database by handleFailure's
            // updateDraft.
            if (draft != null) draft.setPublishJson(JSON.toJSONString(publishData));
            handleFailure(errInfo);
        }
        // The toast is shown whether or not autoPublish is on.
        Toast.makeText(ActivityStack.getTopActivity(), errInfo, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void restartTask(FileEntity fileEntity) {
        for (FileUploadTask task : fileUploadTasks) {
            if (task.getFileEntity() == fileEntity) {
                task.start();
            }
        }
    }

    /**
     * 开始发布
     *
     * @param autoPublish 是否自动发送
     * @param draftId     草稿id
     * @param publishData 发布数据
     */
    public void start(boolean autoPublish, Long draftId, PublishForumPageData publishData) {
        //打开进度条
        if (silent) {
            // In silent mode a progress dialog is shown first; submitPublish's onAfter or
            // handleFailure dismisses it.
            progressDialog = new ProgressDialog(ActivityStack.getTopActivity());
            progressDialog.setMessage("");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
        this.autoPublish = autoPublish;
        taskState = 1;
        this.draftId = draftId;
        // The draft is looked up by id and may be null. Draft updates elsewhere are skipped when
        // it is.
        draft = DraftDbHelper.getDraftById(draftId);
        this.publishData = publishData;
        // publishData and draft must be assigned before this check, because isAllFilesUploaded and
        // the upload callbacks read them.
        if (isAllFilesUploaded()) {
            submitPublish(this.publishData);
        } else {
            for (FileEntity fileItem : this.publishData.uploadFiles) {
                addEveryUploadFileTask(fileItem);
            }
            // Only non-silent tasks join PublishTaskManager, and only when uploads are needed. A
            // post sent immediately is never registered.
            if (!silent) {
                PublishTaskManager.getInstance().addTask(this);
            }
        }
    }
}
