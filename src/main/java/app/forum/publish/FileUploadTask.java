/*
 * Runs one file upload from start to outcome. It marks the FileEntity as uploading, fetches Qiniu
 * upload tokens, prepares the file, puts it to storage and reports the result. dispatchUpload
 * branches on the entity's type: 0 goes through image compression and the image token, 2 through
 * optional transcoding and the video token. It reuses an existing compressed file or server
 * response instead of redoing that work. uploadFile hands the result to FileUploadHandler, which
 * calls back through the static forward methods. Each outcome is posted to the main thread, where
 * it updates the entity's state, its listener, the task's UploadListener and the application bus.
 */
package app.forum.publish;

import android.util.Pair;

import com.valvavel.forum.MyApplication;
import com.valvavel.forum.entity.ProgressLogManager;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.base.uploadtoken.Position;
import com.cyrofen.base.uploadtoken.QiNiuTokenProvider;
import com.cyrofen.base.uploadtoken.SpaceType;
import com.cyrofen.base.uploadtoken.TokenMineType;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.wangjing.utilslibrary.video.VideoUtils;

import app.upload.UploadManagerProvider;
import base.CacheDirs;
import lib.base.common.upload.QiNiuToken;
import base.util.LogRecorder;
import base.util.config.UploadConfig;
import base.user.UserSession;
import utilslib.util.BackgroundExecutor;
import lib.utils.Logger;
import lib.utils.MainThreadExecutor;
import utilslib.util.StringUtils;
import utilslib.util.file.FileUtils;
import lib.utils.image.ImageCompressor;
import lib.utils.image.ImageSize;
import lib.utils.image.ImageSizeUtils;
import utilslib.util.image.ImageUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import kotlin.Unit;

public class FileUploadTask {
    /**
     * Time of the last logged progress line. All progress callbacks of this task share it to
     * throttle the text log.
     */
    private long lastProgressTime = 0;
    /**
     * Minimum gap in milliseconds between logged progress lines.
     */
    public final static int LIMIT = 100;
    /**
     * Set by cancel from any thread; volatile so the Qiniu cancellation signal and
     * FileUploadHandler see the change.
     */
    private volatile boolean cancelled = false;
    private FileEntity fileEntity;
    /**
     * Receives the final outcome. notifySuccess and notifyFailure call it without a null check, so
     * setListener must be called before start.
     */
    private UploadListener listener;
    /**
     * Selects the token position, FORUM or SIDE, and which image quality setting compression
     * reads.
     */
    public boolean forumPosition = true;

    public FileUploadTask(FileEntity fileEntity, boolean forumPosition) {
        this.fileEntity = fileEntity;
        this.forumPosition = forumPosition;
    }

    /**
     * These static bridges let handlers in this package reach the private notify methods and the
     * cancel flag.
     */
    public static void forwardFinish(FileUploadTask fileUploadTask, FileEntity entity) {
        fileUploadTask.notifySuccess(entity);
    }

    public static void forwardError(FileUploadTask fileUploadTask, Exception exception) {
        fileUploadTask.notifyFailure(exception);
    }

    public static boolean isCancelled(FileUploadTask fileUploadTask) {
        return fileUploadTask.cancelled;
    }

    /**
     * Transcodes the source video into a new mp4 in the video cache, then uploads it with the
     * video token unless a server response already exists. With isOrignal, the source width,
     * height and bitrate are kept. Otherwise the size comes from VideoUtils.getTargetSize with a
     * 960 bound, and the bitrate from getTargetBitrate.
     */
    private void transcodeVideo(QiNiuToken tokenInfo, boolean isOrignal) {
        String targetPath = CacheDirs.VIDEO_CACHE_DIR + "crop_comp" + System.currentTimeMillis() + ".mp4";

        PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(MyApplication.mContext, fileEntity.getPath(), targetPath);
        // The scaled case reads source dimensions and bitrate through PLMediaFile; the isOrignal
        // case reads them from the transcoder.
        PLMediaFile plMediaFile = new PLMediaFile(fileEntity.getPath());
        Pair<Integer, Integer> targetPair;
        int targetBitrate;
        if (isOrignal) {
            targetPair = new Pair<>(transcoder.getSrcWidth(), transcoder.getSrcHeight());
            targetBitrate = transcoder.getSrcBitrate();
        } else {
            targetPair = VideoUtils.getTargetSize(plMediaFile.getVideoWidth(), plMediaFile.getVideoHeight(), 960);
            targetBitrate = VideoUtils.getTargetBitrate(plMediaFile.getVideoBitrate());
        }
        Logger.info("targetWidth--->" + targetPair.first + "targetHeight--->" + targetPair.second + "targetBitrate" + targetBitrate);
        ProgressLogManager progressLogManager = new ProgressLogManager();
        transcoder.transcode(targetPair.first, targetPair.second, targetBitrate, new PLVideoSaveListener() {
            // A failed transcode and a cancelled transcode both end the task as a failure with the
            // same message.
            @Override
            public void onSaveVideoFailed(int errorCode) {
                FileUploadTask.this.notifyFailure(new Exception("视频压缩出错"));
                progressLogManager.uploadProgessLog("onSaveVideoFailed视频压缩出错");
            }

            @Override
            public void onSaveVideoCanceled() {
                FileUploadTask.this.notifyFailure(new Exception("视频压缩出错"));
                progressLogManager.uploadProgessLog("onSaveVideoCanceled视频压缩出错");
            }

            // Transcode progress goes only to the progress log; the entity's listener gets no
            // progress until the upload stage.
            @Override
            public void onProgressUpdate(float percentage) {
                progressLogManager.addProgressEntity(1, fileEntity.getPath(), 0, percentage);

            }

            @Override
            public void onSaveVideoSuccess(final String path) {
                FileUtils.refreshDirectory(CacheDirs.VIDEO_CACHE_DIR);
                // targetPath chosen above, not the path passed to this callback, becomes the
                // compress path. Width and height are re-read from it so they describe the file
                // that is uploaded.
                fileEntity.setCompressPath(targetPath);
                Pair<Integer, Integer> compressPair = VideoUtils.getVideoWidthHeight(fileEntity.getCompressPath());
                fileEntity.setWidth(compressPair.first);
                fileEntity.setHeight(compressPair.second);
                // When a server response already exists, the upload is skipped and the task
                // succeeds with the stored result.
                if (fileEntity.getFileResponse() == null) {
                    FileUploadTask.this.uploadFile(UploadManagerProvider.getInstance().getUploadManager(), tokenInfo.getVideoToken(), fileEntity.getCompressPath(), fileEntity, tokenInfo);
                } else {
                    notifySuccess(FileUploadTask.this.fileEntity);
                }
                progressLogManager.uploadProgessLog("");
            }
        });
    }

    /**
     * Puts one file to Qiniu under a generated key. FileUploadHandler receives the result, and the
     * options report progress and honour cancel. Example key: uid 42 and millis 123456 give
     * <yyyyMMdd>_42_123456 plus the suffix from ImageUtils.getFileSuffix, such as .jpg.
     */
    private void uploadFile(final UploadManager uploadManager, final String token, final String path, final FileEntity fileEntity, QiNiuToken tokenInfo) {
        /**
         * 分位日期格式是: 年月日_用户id_时间戳.jpg
         */
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        Date date = new Date();
        String fileKey = simpleDateFormat.format(date)
                + "_"
                + UserSession.getInstance().getUid()
                + "_"
                + System.currentTimeMillis()
                + ImageUtils.getFileSuffix(path);
        // A .gif path, and then a path ending in mp4, override the computed suffix. A path ending
        // in mp4 gets .mp4 even without a dot before the mp4.
        if (path.endsWith(".gif"))
            fileKey = simpleDateFormat.format(date)
                    + "_"
                    + UserSession.getInstance().getUid()
                    + "_"
                    + System.currentTimeMillis()
                    + ".gif";

        if (path.endsWith("mp4"))
            fileKey = simpleDateFormat.format(date)
                    + "_"
                    + UserSession.getInstance().getUid()
                    + "_"
                    + System.currentTimeMillis()
                    + ".mp4";


        /** 开始上传 */
        ProgressLogManager progressLogManager = new ProgressLogManager();
        // Each call creates its own ProgressLogManager, shared by this upload's progress handler
        // and its FileUploadHandler.
        uploadManager.put(
                new File(path),
                fileKey,
                token,
                new FileUploadHandler(this, fileEntity, uploadManager, tokenInfo, token, progressLogManager, path, fileKey),
                new UploadOptions(
                        null,
                        null,
                        false,
                        new UpProgressHandler() {
                            @Override
                            public void progress(String key, final double percent) {
                                // Type 0 files pass 0 as the first progress-log argument; every
                                // other type passes 1.
                                if (fileEntity.getType() == 0) {
                                    progressLogManager.addProgressEntity(0, path, 1, (float) percent, key);
                                } else {
                                    progressLogManager.addProgressEntity(1, path, 1, (float) percent, key);
                                }
                                long currentTime = Calendar.getInstance().getTimeInMillis();
                                // Throttles only the text log. With lastProgressTime at 850, a
                                // callback at 1000 logs (150 > 100) and one at 1050 does not (50).
                                // The entity's progress and listener still update on every
                                // callback.
                                if (currentTime - lastProgressTime > LIMIT) {
                                    lastProgressTime = currentTime;
                                    String msg = "只记录每100毫秒进度变化"
                                            + "\n"
                                            + "文件路径 "
                                            + path
                                            + "\n"
                                            + "文件上传进度 "
                                            + "uploadprogress"
                                            + "===============" + percent
                                            + "\n"
                                            + fileEntity.getTaskId()
                                            + "\n";
                                    LogRecorder.getInstance().record(msg);
                                    Logger.debug(msg);
                                }
                                fileEntity.setProgress(percent);

                                // The entity's listener is looked up when the posted runnable runs
                                // on the main thread, not when the progress arrives.
                                MainThreadExecutor.getInstance().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fileEntity.getUploadListener() != null) {
                                            fileEntity.getUploadListener().onProgressUpdate((float) percent);
                                        }
                                    }
                                });
                            }
                        },
                        new UpCancellationSignal() {
                            // Polled by the Qiniu SDK during the transfer; returning true after
                            // cancel lets it stop the upload.
                            @Override
                            public boolean isCancelled() {
                                return cancelled;
                            }
                        }));

    }

    /**
     * Reports failure on the main thread in a fixed order: state 3, error message on the entity,
     * the entity's listener, the task listener, then the application bus. It reads the fileEntity
     * field, not a parameter.
     */
    private void notifyFailure(final Exception exception) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                fileEntity.setUploadState(3);
                String msg = " onError" + Thread.currentThread().getName() + exception.getMessage();
                LogRecorder.getInstance().record(msg);
                fileEntity.setErrorMessage(exception.getMessage());
                if (fileEntity.getUploadListener() != null) {
                    fileEntity.getUploadListener().onUploadStateChange(fileEntity);
                }

                listener.onfail(FileUploadTask.this, exception.getMessage());
                MyApplication.getBus().post(fileEntity);
            }
        });

    }

    /**
     * Works like notifyFailure but sets state 2 and updates the entity passed in. Every caller
     * here passes the task's own entity.
     */
    private void notifySuccess(final FileEntity entity) {

        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {

                entity.setUploadState(2);
                if (entity.getUploadListener() != null) {
                    entity.getUploadListener().onUploadStateChange(entity);
                }
                listener.onSuccess(FileUploadTask.this);
                MyApplication.getBus().post(entity);


            }
        });
    }

    /**
     * Returns Unit so it can serve as the Kotlin error callback of requestToken; the provider's
     * message is replaced by a fixed one.
     */
    private Unit onTokenError(String msg) {
        notifyFailure(new Exception("uploadToken获取失败"));
        return Unit.INSTANCE;
    }

    /**
     * Kotlin success callback of requestToken; dispatchUpload runs on whatever thread the provider
     * calls back on.
     */
    private Unit onTokenReceived(QiNiuToken tokenInfo) {
        dispatchUpload(tokenInfo);
        return Unit.INSTANCE;
    }

    /**
     * Picks the path from four facts: the entity's type, whether it needs the original, whether a
     * compressed path exists and whether a server response exists. Only types 0 and 2 are handled.
     */
    private void dispatchUpload(QiNiuToken tokenInfo) {
        Logger.log("DebugUpload", "当前线程" + Thread.currentThread().getName());
        if (fileEntity.getType() == 0) {
            if (!fileEntity.isNeedOrignal()) {
                // An empty compress path means the image has not been compressed yet. Compression
                // then runs on BackgroundExecutor, off the calling thread.
                if (StringUtils.isEmpty(fileEntity.getCompressPath())) {
                    BackgroundExecutor.INSTANCE.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The side quality is read first and then replaced according to
                            // forumPosition, so the final value depends only on forumPosition.
                            int qualityFromLevel = ImageUtils.getQualityFromLevel(UploadConfig.getInstance().getSideImageQuality());
                            if (forumPosition)
                                qualityFromLevel = ImageUtils.getQualityFromLevel(UploadConfig.getInstance().getForumImageQuality());
                            else {
                                qualityFromLevel = ImageUtils.getQualityFromLevel(UploadConfig.getInstance().getSideImageQuality());
                            }
                            // The size limit is the configured value times 1024 * 1024; for
                            // example, 2 gives 2097152. The last argument is false here, while the
                            // original-image branch passes true.
                            String returnFile = ImageCompressor.compress(fileEntity.getPath(), CacheDirs.IMAGE_CACHE_DIR, qualityFromLevel, (int) (UploadConfig.getInstance().getImageMaxSize() * 1024 * 1024), false);
                            fileEntity.setCompressPath(returnFile);
                            ImageSize widthAndHeight = ImageSizeUtils.getImageSize(returnFile);
                            fileEntity.setWidth(widthAndHeight.getWidth());
                            fileEntity.setHeight(widthAndHeight.getHeight());
                            if (fileEntity.getFileResponse() == null) {
                                FileUploadTask.this.uploadFile(UploadManagerProvider.getInstance().getUploadManager(), tokenInfo.getImageToken(), fileEntity.getCompressPath(), fileEntity, tokenInfo);
                            } else {
                                notifySuccess(FileUploadTask.this.fileEntity);
                            }
                        }
                    });

                } else {
                    // An already compressed image is uploaded as it is, without re-reading its
                    // width and height.
                    if (fileEntity.getFileResponse() == null) {
                        uploadFile(UploadManagerProvider.getInstance().getUploadManager(), tokenInfo.getImageToken(), fileEntity.getCompressPath(), fileEntity, tokenInfo);
                    } else {
                        notifySuccess(fileEntity);
                    }
                }
            } else {
                if (StringUtils.isEmpty(fileEntity.getCompressPath())) {
                    BackgroundExecutor.INSTANCE.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The original-image path compresses at quality 100 with the last flag
                            // true, under the same size limit.
                            String returnFile = ImageCompressor.compress(fileEntity.getPath(), CacheDirs.IMAGE_CACHE_DIR, 100, (int) (UploadConfig.getInstance().getImageMaxSize() * 1024 * 1024), true);
                            fileEntity.setCompressPath(returnFile);
                            ImageSize widthAndHeight = ImageSizeUtils.getImageSize(returnFile);
                            fileEntity.setWidth(widthAndHeight.getWidth());
                            fileEntity.setHeight(widthAndHeight.getHeight());
                            if (fileEntity.getFileResponse() == null) {
                                FileUploadTask.this.uploadFile(UploadManagerProvider.getInstance().getUploadManager(), tokenInfo.getImageToken(), fileEntity.getCompressPath(), fileEntity, tokenInfo);
                            } else {
                                notifySuccess(FileUploadTask.this.fileEntity);
                            }
                        }
                    });

                } else {
                    // In this branch the width and height are re-read from the existing compressed
                    // file before upload.
                    ImageSize widthAndHeight = ImageSizeUtils.getImageSize(fileEntity.getCompressPath());
                    fileEntity.setWidth(widthAndHeight.getWidth());
                    fileEntity.setHeight(widthAndHeight.getHeight());
                    if (fileEntity.getFileResponse() == null) {
                        uploadFile(UploadManagerProvider.getInstance().getUploadManager(), tokenInfo.getImageToken(), fileEntity.getCompressPath(), fileEntity, tokenInfo);
                    } else {
                        notifySuccess(fileEntity);
                    }
                }
            }
        }
        if (fileEntity.getType() == 2) {
            if (!fileEntity.isNeedOrignal()) {
                if (StringUtils.isEmpty(fileEntity.getCompressPath())) {
                    // When VideoUtils says no compression is needed, the source path becomes the
                    // compress path and is uploaded directly.
                    if (VideoUtils.needCompress(fileEntity.getPath())) {
                        transcodeVideo(tokenInfo, false);
                    } else {
                        fileEntity.setCompressPath(fileEntity.getPath());
                        Pair<Integer, Integer> compressPair = VideoUtils.getVideoWidthHeight(fileEntity.getCompressPath());
                        fileEntity.setWidth(compressPair.first);
                        fileEntity.setHeight(compressPair.second);
                        if (fileEntity.getFileResponse() == null) {
                            uploadFile(UploadManagerProvider.getInstance().getUploadManager(), tokenInfo.getVideoToken(), fileEntity.getCompressPath(), fileEntity, tokenInfo);
                        } else {
                            notifySuccess(fileEntity);
                        }
                    }
                } else {
                    if (fileEntity.getFileResponse() == null) {
                        uploadFile(UploadManagerProvider.getInstance().getUploadManager(), tokenInfo.getVideoToken(), fileEntity.getCompressPath(), fileEntity, tokenInfo);
                    } else {
                        notifySuccess(fileEntity);
                    }
                }
            } else {
                // A video that needs the original is always transcoded at its source size and
                // bitrate, even when a compress path is already set.
                transcodeVideo(tokenInfo, true);

            }
        }

    }

    /**
     * Sets the flag that the upload's cancellation signal and FileUploadHandler read.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * On the caller's thread, sets state 1 and reports progress 0 to the entity's listener. It
     * then requests image and video tokens for the public space; all later work runs from the
     * token callbacks.
     */
    public void start() {
        fileEntity.setUploadState(1);
        if (fileEntity.getUploadListener() != null) {
            fileEntity.getUploadListener().onUploadStateChange(fileEntity);
            fileEntity.getUploadListener().onProgressUpdate(0);
        }

        Logger.debug("文件开始上传++++++++++++++++++++" + fileEntity.getPath());
        String msg = "文件开始异步上传"
                + "\n"
                + "文件路径"
                + fileEntity.getPath()
                + "\n"
                + "文件所属任务"
                + fileEntity.getTaskId();
        LogRecorder.getInstance().record(msg);
        QiNiuTokenProvider.INSTANCE.requestToken(SpaceType.PUBLIC, forumPosition ? Position.FORUM : Position.SIDE, new TokenMineType[]{TokenMineType.IMG, TokenMineType.VIDEO},
                tokenInfo -> this.onTokenReceived(tokenInfo),
                message -> this.onTokenError(message));
    }

    public FileEntity getFileEntity() {
        return fileEntity;
    }

    public void setFileEntity(FileEntity fileEntity) {
        this.fileEntity = fileEntity;
    }

    public UploadListener getListener() {
        return listener;
    }

    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    /**
     * Task-level outcome callbacks, invoked only from the main-thread runnables of notifySuccess
     * and notifyFailure.
     */
    public interface UploadListener {
        void onSuccess(FileUploadTask fileUploadTask);

        void onfail(FileUploadTask fileUploadTask, String message);
    }
}
