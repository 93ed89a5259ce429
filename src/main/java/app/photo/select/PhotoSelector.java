/*
 * Runs a photo/video selection round on one shared instance: newBuilder resets it, setters
 * configure it, and pick opens the camera behind a permission check, EditPicActivity for
 * editPicPath, or the picker screen. submit measures the chosen files and, unless there is neither
 * a position nor uploading, shows a progress dialog and moves to a background thread with an
 * upload token, fetched only when a position was set. applyTokens compresses or transcodes each
 * file and uploads it if a position was set; files report through onFileReady or showError on the
 * main thread. A full count without failure makes returnResult close the selection screens and
 * call resultCallback.
 */
package app.photo.select;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.valvavel.forum.MyApplication;
import com.valvavel.forum.activity.photo.NewCropImageActivity;
import com.valvavel.forum.activity.photo.editpic.EditPicActivity;
import com.valvavel.forum.activity.photo.refactor.NewCameraActivity;
import com.valvavel.forum.activity.photo.refactor.NewEditPicListActivity;
import com.valvavel.forum.activity.photo.refactor.NewEditVideoActivity;
import com.valvavel.forum.activity.photo.refactor.NewFilePhotoSeeSelectedActivity;
import com.valvavel.forum.activity.photo.refactor.NewPhotoActivity;
import com.valvavel.forum.activity.photo.refactor.NewPublishEditPhotoActivity;
import com.valvavel.forum.activity.photo.refactor.NewViewVideoActivity;
import com.valvavel.forum.activity.publish.edit.video.NewPublishEditVideoActivity;
import com.valvavel.forum.entity.ProgressLogManager;
import com.valvavel.forum.newforum.callback.GetDataListener;
import com.qianfan.qfim.R;
import com.cyrofen.base.entity.common.FileResponse;
import com.cyrofen.base.entity.js.JsUploadOptions;
import com.cyrofen.base.entity.photo.FileEntity;
import com.cyrofen.base.uploadtoken.Position;
import com.cyrofen.base.uploadtoken.QiNiuTokenProvider;
import com.cyrofen.base.uploadtoken.SpaceType;
import com.cyrofen.base.uploadtoken.TokenMineType;
import com.cyrofen.base.wedgit.dialog.Custom2btnDialog;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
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
import app.common.util.ActivityStack;
import app.foundation.util.ClickUtil;
import lib.utils.Logger;
import lib.utils.SettingsNavigator;
import utilslib.util.StringUtils;
import utilslib.util.BackgroundExecutor;
import lib.utils.MainThreadExecutor;
import utilslib.util.file.FileUtils;
import lib.utils.image.BitmapUtils;
import utilslib.util.image.ImageUtils;
import lib.utils.image.ImageCompressor;
import lib.utils.image.ImageSize;
import lib.utils.image.ImageSizeUtils;
import permission.core.PermissionHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * 图片/视频选择器
 */
public class PhotoSelector {
    /**
     * Stored by pick before anything else happens; returnResult calls it with selectedFiles as the
     * only output of a round.
     */
    public ResultCallback resultCallback;
    public boolean fromJs;
    /**
     * Quality passed to ImageCompressor on the image path where originals are allowed and crop
     * mode is off. reset sets it to 100, so 80 holds only while the shared instance has never been
     * reset.
     */
    public int quality = 80;
    public boolean compressImages = true;
    public boolean keepFlag;//是否保留原来已选择的图片、视频列表
    /**
     * setSelectedFiles replaces this list and pick's edit callback appends to it. submit,
     * applyTokens and onFileReady all walk this same list, and its size is the count onFileReady
     * waits for.
     */
    public List<FileEntity> selectedFiles = new ArrayList<>();//已选文件
    public List<FileEntity> pendingFiles = new ArrayList<>();
    public List<FileEntity> uploadFiles = new ArrayList<>();
    public boolean cameraEnabled = true;//是否使用相机
    public boolean allowAudio = false;//是否允许录音
    public boolean videoEnabled = true;//是否允许录视频
    public boolean noAudio = true;//不许录音
    public boolean multiSelect = true;//是否多选
    public boolean showCamera = true;//是否展示拍照按钮
    public boolean originalAllowed = true;//是否允许原图
    public boolean cropMode = false;//是否进入剪切模式
    /**
     * True only after setPosition, and cleared by reset. It decides whether a token is requested
     * and whether files are uploaded.
     */
    private boolean positionSet = false;//是否设置了position
    public Position position = Position.FORUM;//模块名 用于获取uploadtoken
    /**
     * Only matters when positionSet is false. Then false makes submit return the files
     * unprocessed, while true still compresses them without uploading.
     */
    public boolean uploadEnabled = true;
    /**
     * Normally set through setMode, which also changes allowAudio and cameraEnabled.
     */
    public int mode;//不同业务场景逻辑不一样 -1:（视频和图片都有）; 0:（显示照片）;1:（只显示视频）
    public long timeLimit = 0L;
    public int maxCount;
    public float ratio = 0.0F;
    public int startIndex = 0;
    public CancelListener cancelListener;
    public boolean enabledFlag = true;
    public String editPicPath;//编辑图片的圖片
    public boolean editPic;//單張圖片編輯
    public boolean cameraOnly;//只启动相机
    public boolean pendingFlag;//带入的文件是否是待处理文件
    public ProgressDialog progressDialog;
    /**
     * Counts files that have reported, either as ready through onFileReady or as failed through
     * showError. It is changed only in main-thread runnables and is zeroed by submit.
     */
    public int finishedCount = 0;
    /**
     * Cleared by submit. Once set, finishedCount can still reach the list size, but onFileReady
     * returns no result for that round.
     */
    private boolean failed;//有文件失败，不返回结果


    public JsUploadOptions jsOptions;//js调起图片选择器入参结构体

    /**
     * Holder class: INSTANCE is created when InstanceHolder is first used, so getInstance and
     * newBuilder always return one shared selector with one set of fields.
     */
    public static final class InstanceHolder {
        private static final PhotoSelector INSTANCE = new PhotoSelector();

        private InstanceHolder() {
        }

        public static PhotoSelector get() {
            return INSTANCE;
        }
    }

    public PhotoSelector setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public PhotoSelector setCompressImages(boolean compress) {
        this.compressImages = compress;
        return this;
    }

    /**
     * Returns the shared instance after reset, so starting a new request wipes the settings, files
     * and callback of any earlier one.
     */
    public static PhotoSelector newBuilder() {
        PhotoSelector photoSelector = getInstance();
        photoSelector.reset();
        return photoSelector;
    }

    public static PhotoSelector getInstance() {
        return InstanceHolder.get();
    }

    /**
     * 重置参数
     */
    private void reset() {
        // mode -1 means photos and video together. allowAudio ends true here although the field
        // starts false, and quality ends at 100. position, failed, progressDialog and lastKeyTime
        // are left as they were; position is ignored anyway until setPosition sets positionSet
        // again.
        mode = -1;
        cameraOnly = false;//默认false
        editPic = false;//默认false
        editPicPath = "";
        pendingFlag = false;
        maxCount = 9;
        keepFlag = true;
        multiSelect = true;
        showCamera = true;
        timeLimit = 0;
        fromJs = false;
        resultCallback = null;
        selectedFiles = new ArrayList<>();
        pendingFiles = new ArrayList<>();
        uploadFiles = new ArrayList<>();
        cameraEnabled = true;
        allowAudio = true;
        videoEnabled = true;
        noAudio = true;
        cropMode = false;
        originalAllowed = true;//默认true
        positionSet = false;
        uploadEnabled = true;
        cancelListener = null;
        ratio = 0;
        startIndex = 0;
        quality = 100;//压缩质量
        compressImages = true;//压缩默认是使用的
        jsOptions = null;
        finishedCount = 0;
    }

    public PhotoSelector setMode(int mode) {
        this.mode = mode;
        // Example: setMode(0) gives allowAudio false and cameraEnabled true. setMode(1) gives
        // allowAudio true and cameraEnabled false. setMode(-1) turns both on.
        if (mode == 0) {
            allowAudio = false;
        } else {
            allowAudio = true;
        }
        if (mode == 1) {
            cameraEnabled = false;
        } else {
            cameraEnabled = true;
        }
        return this;
    }

    public PhotoSelector setEditPic(boolean editPic) {
        this.editPic = editPic;
        return this;
    }

    public PhotoSelector setCameraOnly(boolean cameraOnly) {
        this.cameraOnly = cameraOnly;
        return this;
    }

    public PhotoSelector setJsOptions(JsUploadOptions jsOptionBean) {
        fromJs = true;//js
        this.jsOptions = jsOptionBean;
        // An uploadNum of 0 or less becomes 1; an uploadNum of 5 stays 5.
        maxCount = jsOptionBean.getUploadNum() > 0 ? jsOptionBean.getUploadNum() : 1;//JS以1为底数
        setMode(jsOptionBean.getUploadType());//视频还是图片
        showCamera = jsOptionBean.isShowCamera();//是否要显示拍照
        // With the camera shown, uploadType 0 enables the camera without audio, and every other
        // type disables the camera and allows audio, overriding what setMode just set. Example:
        // uploadType -1 ends with mode -1 but cameraEnabled false. With the camera hidden,
        // setMode's flags stand.
        if (jsOptionBean.isShowCamera()) {
            setShowCamera(true);
            if (jsOptionBean.getUploadType() == 0) {//只选择图片
                setCameraEnabled(true);
                setAllowAudio(false);
            } else {//只选择视频
                setCameraEnabled(false);
                setAllowAudio(true);
            }
        } else {
            setShowCamera(false);
        }
        return this;
    }

    public PhotoSelector setRatio(float ratio) {
        this.ratio = ratio;
        return this;
    }

    public PhotoSelector setTimeLimit(Long timeLimit) {
        this.timeLimit = timeLimit;
        return this;
    }

    public PhotoSelector setOriginalAllowed(boolean originalAllowed) {
        this.originalAllowed = originalAllowed;
        return this;
    }

    public PhotoSelector setCropMode(boolean cropMode) {
        this.cropMode = cropMode;
        return this;
    }

    public PhotoSelector setUploadEnabled(boolean uploadEnabled) {
        this.uploadEnabled = uploadEnabled;
        return this;
    }

    public PhotoSelector setPosition(Position position) {
        this.position = position;
        // submit and applyTokens test this flag, not the position value, to decide on token
        // requests and uploads.
        positionSet = true;
        return this;
    }

    public PhotoSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public PhotoSelector setQuality(int quality) {
        this.quality = quality;
        return this;
    }

    public PhotoSelector setSelectedFiles(List<FileEntity> files) {
        this.selectedFiles = files;
        return this;
    }

    public PhotoSelector setVideoEnabled(boolean videoEnabled) {
        this.videoEnabled = videoEnabled;
        return this;
    }

    public PhotoSelector setNoAudio(boolean noAudio) {
        this.noAudio = noAudio;
        return this;
    }

    public PhotoSelector setCameraEnabled(boolean cameraEnabled) {
        this.cameraEnabled = cameraEnabled;
        return this;
    }

    public PhotoSelector setAllowAudio(boolean allowAudio) {
        this.allowAudio = allowAudio;
        return this;
    }

    public PhotoSelector setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
        return this;
    }

    public PhotoSelector setEditPicPath(String editPicPath) {
        this.editPicPath = editPicPath;
        return this;
    }

    public PhotoSelector setStartIndex(int index) {
        this.startIndex = index;
        return this;
    }

    /**
     * 打开相机、图片编辑或图片选择页面
     *
     * @param resultCallback 返回结果回调
     */
    public void pick(ResultCallback resultCallback) {
        // Stored before the fast-click check, so even an ignored rapid second call replaces the
        // callback that submit will later use.
        this.resultCallback = resultCallback;
        if (ClickUtil.isFastClick()) {
            return;
        } else {
            // cameraOnly takes priority over editPic; with neither set, NewPhotoActivity is
            // started from the top activity.
            if (cameraOnly) {
                openCamera(ActivityStack.getTopActivity());
            } else if (editPic) {
                // An empty editPicPath opens no screen and never produces a result.
                if (!StringUtils.isEmpty(editPicPath)) {
                    EditPicActivity.Companion.start(ActivityStack.getTopActivity(), editPicPath, new GetDataListener<String>() {
                        @Override
                        public void getData(String path) {
                            FileEntity file = new FileEntity();
                            file.setPath(path);
                            // Type 0 marks an image, which is the type submit measures and
                            // applyTokens compresses.
                            file.setType(0);
                            selectedFiles.add(file);
                            // Submit runs 500 ms later on the main thread through getInstance, so
                            // it acts on whatever state the shared instance holds at that moment.
                            MainThreadExecutor.getInstance().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getInstance().submit();
                                }
                            }, 500);
                        }
                    });
                }
            } else {
                Intent intent = new Intent(ActivityStack.getTopActivity(), NewPhotoActivity.class);
                ActivityStack.getTopActivity().startActivity(intent);
            }
        }
    }

    public void submit() {
        // A single crop with no position returns at once, without measuring, compressing or
        // showing the progress dialog.
        if (cropMode && selectedFiles.size() == 1 && !positionSet) {
            returnResult();
            return;
        }
        for (FileEntity file : selectedFiles) {
            // Images get their pixel size here; applyTokens measures them again after compression
            // or cropping.
            if (file.getType() == 0) {
                ImageSize wh = ImageSizeUtils.getImageSize(file.getPath());
                file.setWidth(wh.getWidth());
                file.setHeight(wh.getHeight());
            }
            // Type 2 is video. A missing file keeps whatever width and height it already had, and
            // a read error sets both to 0.
            if (file.getType() == 2) {
                try {
                    File videoPath = new File(file.getPath());
                    if (videoPath.exists()) {
                        Pair<Integer, Integer> videoWidthHeight = VideoUtils.getVideoWidthHeight(file.getPath());
                        file.setWidth(videoWidthHeight.first);
                        file.setHeight(videoWidthHeight.second);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    file.setWidth(0);
                    file.setHeight(0);
                }
                // A cover is made only when none is set, named after the current millis in the
                // video cover directory. If saving fails, the cover stays empty and processing
                // continues.
                if (StringUtils.isEmpty(file.getCoverImage())) {
                    String coverPath = CacheDirs.VIDEO_COVER_DIR + System.currentTimeMillis() + ".jpg";
                    Bitmap videoThumb = VideoUtils.getVideoThumbnail(file.getPath());
                    try {
                        BitmapUtils.saveBitmap(videoThumb, new File(coverPath), 100, true);
                        file.setCoverImage(coverPath);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                file.setDuration(VideoUtils.getVideoDuration(file.getPath()));
            }
        }
        // needOrignal is set to true on every file here, and onFileReady sets it again from
        // originalAllowed when the round completes.
        if (!originalAllowed) {
            for (FileEntity file : selectedFiles) {
                file.setNeedOrignal(true);
            }
        }
        // Files return here unprocessed only when there is neither a position nor uploading. With
        // uploadEnabled but no position, submit goes on to compress without uploading.
        if (!positionSet && !uploadEnabled) {
            returnResult();
            return;
        } else {
            Activity activity = ActivityStack.getTopActivity();
            // The dialog is not cancellable; either onFileReady (on full success) or showError (on
            // any failure) dismisses it.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage("正在加载...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
        int fileCount = selectedFiles.size();
        // Both counters are reset before any background work starts, so reports from this round
        // count from zero.
        finishedCount = 0;
        failed = false;
        // Token fetch, compression and upload start off the main thread; their results come back
        // through onFileReady and showError, which post to the main thread.
        BackgroundExecutor.INSTANCE.execute(new Runnable() {
            @Override
            public void run() {
                if (positionSet) {
                    // Requests one token set covering images and videos. On failure, showError
                    // counts a single report and sets failed, so the round returns nothing.
                    QiNiuTokenProvider.INSTANCE.requestToken(SpaceType.PUBLIC, position, new TokenMineType[]{TokenMineType.IMG, TokenMineType.VIDEO}, (QiNiuToken token) -> {
                        // applyTokens runs on whichever thread delivers the token.
                        applyTokens(token);
                        return Unit.INSTANCE;
                    }, (errorMessage) -> {
                        showError(new Exception("uploadToken获取失败"));
                        return Unit.INSTANCE;
                    });
                } else {
                    // Without a position this empty token is only stored on the files, because
                    // applyTokens uploads nothing while positionSet is false.
                    QiNiuToken token = new QiNiuToken("", "", "", 0, "");
                    applyTokens(token);
                }

            }
        });
    }

    /*
     * 每个文件注入密钥
     * */
    public void applyTokens(QiNiuToken token) {
        // Videos (type 2) get the video token and every other type gets the image token, all
        // before any file is processed.
        for (FileEntity file : selectedFiles) {
            if (file.getType() == 2) {
                file.setToken(token.getVideoToken());
            } else {
                file.setToken(token.getImageToken());
            }
        }
        // Each image or video ends in a call to onFileReady or showError, either here or later in
        // an upload or transcode callback. A type other than 0 or 2 takes neither branch and never
        // reports.
        for (final FileEntity file : selectedFiles) {
            Logger.error("DebugTag", "当前线程" + Thread.currentThread().getName());
            if (file.getType() == 0) {
                // Images take one of three paths. Originals allowed without crop use the
                // configured quality; crop mode uses the cropped file as it is; originals not
                // allowed compress at a fixed quality of 100.
                if (originalAllowed && !cropMode) {
                    // A file that already has a compressPath, for example from an earlier submit,
                    // is not compressed again.
                    if (StringUtils.isEmpty(file.getCompressPath())) {
                        LogRecorder.getInstance().record("未选择原图，图片开始压缩==> " + file.getPath());
                        // The byte limit is getImageMaxSize in megabytes times 1024 * 1024, so 2
                        // gives 2097152. With compressImages false, the source path is used
                        // unchanged.
                        String compressImagePath = compressImages ? ImageCompressor.compress(file.getPath(), CacheDirs.IMAGE_CACHE_DIR, quality, (int) (UploadConfig.getInstance().getImageMaxSize() * 1024 * 1024), false) : file.getPath();
                        LogRecorder.getInstance().record("图片压缩完成==> " + compressImagePath);
                        file.setCompressPath(compressImagePath);
                        ImageSize wh = ImageSizeUtils.getImageSize(compressImagePath);
                        file.setWidth(wh.getWidth());
                        file.setHeight(wh.getHeight());
                        if (positionSet) {
                            // A non-empty urlKey means uploadFile already succeeded for this file,
                            // so it is reported ready without a second upload.
                            if (StringUtils.isEmpty(file.getUrlKey())) {
                                uploadFile(UploadManagerProvider.getInstance().getUploadManager(), file.getToken(), file.getCompressPath(), file);
                            } else {
                                onFileReady(file);
                            }
                        } else {
                            onFileReady(file);
                        }
                    } else {
                        if (positionSet) {
                            if (StringUtils.isEmpty(file.getUrlKey())) {
                                uploadFile(UploadManagerProvider.getInstance().getUploadManager(), file.getToken(), file.getCompressPath(), file);
                            } else {
                                onFileReady(file);
                            }
                        } else {
                            onFileReady(file);
                        }
                    }
                } else if (cropMode) {
                    // Crop mode measures and uploads cropPath and leaves compressPath untouched.
                    ImageSize wh = ImageSizeUtils.getImageSize(file.getCropPath());
                    file.setWidth(wh.getWidth());
                    file.setHeight(wh.getHeight());
                    if (positionSet) {
                        if (StringUtils.isEmpty(file.getUrlKey())) {
                            uploadFile(UploadManagerProvider.getInstance().getUploadManager(), file.getToken(), file.getCropPath(), file);
                        } else {
                            onFileReady(file);
                        }
                    } else {
                        onFileReady(file);
                    }
                } else {
                    //选择原图，图片不压缩,但是走压缩逻辑，质量设置为100
                    LogRecorder.getInstance().record("选择了原图，图片不压缩,质量100==> " + file.getPath());
                    // Uses the same byte limit as the first path, but quality is fixed at 100 and
                    // the last argument is true instead of false.
                    String compressImagePath = compressImages ? ImageCompressor.compress(file.getPath(), CacheDirs.IMAGE_CACHE_DIR, 100, (int) (UploadConfig.getInstance().getImageMaxSize() * 1024 * 1024), true) : file.getPath();
                    LogRecorder.getInstance().record("图片压缩完成==> " + compressImagePath);
                    Logger.debug("地址" + compressImagePath);
                    file.setCompressPath(compressImagePath);
                    ImageSize wh = ImageSizeUtils.getImageSize(compressImagePath);
                    file.setWidth(wh.getWidth());
                    file.setHeight(wh.getHeight());
                    if (positionSet) {
                        if (StringUtils.isEmpty(file.getUrlKey())) {
                            uploadFile(UploadManagerProvider.getInstance().getUploadManager(), file.getToken(), file.getCompressPath(), file);
                        } else {
                            onFileReady(file);
                        }
                    } else {
                        onFileReady(file);
                    }
                }
            }
            //视频兼容
            if (file.getType() == 2) {
                // With originals allowed, a video is transcoded only when needCompress says so;
                // otherwise the source file itself becomes compressPath and is uploaded.
                if (originalAllowed) {
                    if (StringUtils.isEmpty(file.getCompressPath())) {
                        if (VideoUtils.needCompress(file.getPath())) {
                            LogRecorder.getInstance().record("视频开始压缩==> " + file.getPath());
                            compressVideo(file, false);
                        } else {
                            LogRecorder.getInstance().record("视频不需要压缩==> " + file.getPath());
                            file.setCompressPath(file.getPath());
                            Pair<Integer, Integer> videoWidthHeight = VideoUtils.getVideoWidthHeight(file.getCompressPath());
                            file.setWidth(videoWidthHeight.first);
                            file.setHeight(videoWidthHeight.second);
                            if (positionSet) {
                                if (StringUtils.isEmpty(file.getUrlKey())) {
                                    uploadFile(UploadManagerProvider.getInstance().getUploadManager(), file.getToken(), file.getCompressPath(), file);
                                } else {
                                    onFileReady(file);
                                }
                            } else {
                                onFileReady(file);
                            }
                        }
                    } else {
                        if (positionSet) {
                            if (StringUtils.isEmpty(file.getUrlKey())) {
                                uploadFile(UploadManagerProvider.getInstance().getUploadManager(), file.getToken(), file.getCompressPath(), file);
                            } else {
                                onFileReady(file);
                            }
                        } else {
                            onFileReady(file);
                        }
                    }
                } else {
                    // Without originals, every video is transcoded at its source size and bitrate,
                    // even one that already has a compressPath.
                    LogRecorder.getInstance().record("视频开始压缩2==> " + file.getPath());
                    compressVideo(file, true);
                }
            }
        }
    }


    private void compressVideo(final FileEntity file, boolean isSourceSize) {
        // The output name uses the current millis in the video cache directory. The success
        // callback reads this path, not the path argument it receives.
        final String videoPath = CacheDirs.VIDEO_CACHE_DIR + "crop_comp" + System.currentTimeMillis() + ".mp4";
        PLShortVideoTranscoder transcoder = new PLShortVideoTranscoder(MyApplication.mContext, file.getPath(), videoPath);
        PLMediaFile mediaFile = new PLMediaFile(file.getPath());
        Pair<Integer, Integer> videoWidthHeight = null;
        int bitrate = 0;
        // true keeps the source width, height and bitrate. false takes a size computed by
        // getTargetSize from the source size and 960, and a bitrate from getTargetBitrate.
        if (isSourceSize) {
            videoWidthHeight = new Pair<Integer, Integer>(transcoder.getSrcWidth(), transcoder.getSrcHeight());
            bitrate = transcoder.getSrcBitrate();
        } else {
            videoWidthHeight = VideoUtils.getTargetSize(mediaFile.getVideoWidth(), mediaFile.getVideoHeight(), 960);
            bitrate = VideoUtils.getTargetBitrate(mediaFile.getVideoBitrate());
        }
        Logger.info("targetWidth--->" + videoWidthHeight.first + "targetHeight--->" + videoWidthHeight.second + "targetBitrate" + bitrate);

        final ProgressLogManager logManager = new ProgressLogManager();
        // Transcoding is asynchronous, so this file reports only from one of the callbacks below.
        transcoder.transcode(videoWidthHeight.first, videoWidthHeight.second, bitrate, new PLVideoSaveListener() {
            @Override
            public void onSaveVideoSuccess(String path) {
                // Rescans the cache directory, then continues exactly as an uncompressed video
                // would: measure, then upload or report ready.
                FileUtils.refreshDirectory(CacheDirs.VIDEO_CACHE_DIR);
                file.setCompressPath(videoPath);
                Pair<Integer, Integer> videoWidthHeight = VideoUtils.getVideoWidthHeight(file.getCompressPath());
                file.setWidth(videoWidthHeight.first);
                file.setHeight(videoWidthHeight.second);
                if (positionSet) {
                    if (StringUtils.isEmpty(file.getUrlKey())) {
                        uploadFile(UploadManagerProvider.getInstance().getUploadManager(), file.getToken(), file.getCompressPath(), file);
                    } else {
                        onFileReady(file);
                    }
                } else {
                    onFileReady(file);
                }
                logManager.uploadProgessLog("");
            }

            @Override
            public void onSaveVideoFailed(int errorCode) {
                // Failure and cancellation both count the file as done and set failed, so the
                // round returns no result.
                showError(new Exception("视频压缩出错"));
                logManager.uploadProgessLog("onSaveVideoFailed视频压缩出错");
            }

            @Override
            public void onSaveVideoCanceled() {
                showError(new Exception("视频压缩出错"));
                logManager.uploadProgessLog("onSaveVideoCanceled视频压缩出错");
            }

            @Override
            public void onProgressUpdate(float percentage) {
                logManager.addProgressEntity(1, file.getPath(), 0, percentage);
            }
        });
    }

    public Long getTimeLimit() {
        return timeLimit;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    /**
     * RECORD_AUDIO is added only when allowAudio is true and noAudio is false; every other
     * combination asks for CAMERA alone. Example: after reset both flags are true, so only CAMERA
     * is requested.
     */
    public void openCamera(Activity activity) {
        List<String> permissionList = new ArrayList<>();
        if (allowAudio) {
            if (noAudio) {
                permissionList.add(Manifest.permission.CAMERA);
            } else {
                permissionList.add(Manifest.permission.CAMERA);
                permissionList.add(Manifest.permission.RECORD_AUDIO);
            }
        } else {
            permissionList.add(Manifest.permission.CAMERA);
        }
        // When already granted, any camera screen on the stack is finished first, and a single new
        // one opens with the bottom slide-in animation.
        if (PermissionHelper.isGranted(activity, permissionList)) {
            ActivityStack.finishActivity(NewCameraActivity.class);
            Intent intent = new Intent(activity, NewCameraActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.anim_empty);
        } else {
            // The explanation follows the same rule as the permission list and mentions audio only
            // when RECORD_AUDIO was added.
            String message = "";
            if (allowAudio) {
                if (noAudio) {
                    message = "申请相机权限，用于照片拍摄";
                } else {
                    message = "申请相机，录音权限，用于照片和视频的拍摄";
                }
            } else {
                message = "申请相机权限，用于照片拍摄";
            }
            Custom2btnDialog dialog = new Custom2btnDialog(activity);
            dialog.showInfo(message, "确定", "取消");
            dialog.getContentTextView().setTextColor(ContextCompat.getColor(activity,R.color.black));
            dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            // Confirm requests the permissions through CameraPermissionClick, whose result
            // listener either opens the camera screen or calls back into showSettingsDialog.
            dialog.getOkButton().setOnClickListener(new CameraPermissionClick(this, dialog, activity, permissionList));
        }
    }

    private void showError(final Exception e) {
        // Posted to the main thread so finishedCount and failed change on the same thread as in
        // onFileReady. The progressDialog created by submit is dismissed here.
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                finishedCount++;
                failed = true;
                progressDialog.dismiss();
                Toast.makeText(ActivityStack.getTopActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Made non-cancelable so only its buttons close it. Confirm opens system settings through
     * SettingsNavigator before dismissing.
     */
    private void showSettingsDialog(final Activity activity, String message) {
        final Custom2btnDialog dialog = new Custom2btnDialog(activity);
        dialog.setCancelable(false);
        dialog.showInfo(message, "去设置", "取消");
        dialog.getOkButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SettingsNavigator(activity).openSettings();
                dialog.dismiss();
            }
        });
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // 供权限回调弹出去设置的对话框
    public static void openSettingsDialog(PhotoSelector photoSelector, Activity activity, String message) {
        // Gives PermissionResultListener access to the private showSettingsDialog of a given
        // selector.
        photoSelector.showSettingsDialog(activity, message);
    }

    /**
     * Holds the last millis handed out for an upload key. It is never reset, so it keeps rising
     * across rounds.
     */
    private long lastKeyTime;//上一个上传key的时间

    // The current millis, or one past the last key's when files go within the same millisecond.
    private synchronized long nextKeyTime() {
        // Example: with lastKeyTime 5000 and the clock at 5000 this returns 5001, and a later call
        // with the clock at 4990 returns 5002. synchronized stops two callers from both reading
        // 5000, so keys never repeat within this instance.
        lastKeyTime = Math.max(System.currentTimeMillis(), lastKeyTime + 1);
        return lastKeyTime;
    }

    /**
     * The key format is <yyyyMMdd>_<uid>_<millis><suffix>, the millis from nextKeyTime. A .gif path
     * gets ".gif", a path ending in mp4 is forced to ".mp4", and anything else takes its suffix
     * from ImageUtils.getFileSuffix.
     */
    private void uploadFile(UploadManager uploadManager, final String token, final String filePath, final FileEntity file) {
        // The date part comes from new Date() at call time, formatted in SimpleDateFormat's
        // default locale and time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");// 设置日期格式
        long keyTime = nextKeyTime();
        String suffix = "";
        String key;
        if (filePath.endsWith(".gif")) {
            suffix = ".gif";
            key = df.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_"
                    + keyTime + suffix;
        } else {
            suffix = ImageUtils.getFileSuffix(filePath);
            key = df.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_"
                    + keyTime + suffix;
        }
        // A path ending in mp4, with or without a dot, overrides the earlier suffix and the key is
        // rebuilt. Example: crop_comp1001.mp4 with uid 7 and key time 1001 gives
        // <yyyyMMdd>_7_1001.mp4.
        if (filePath.endsWith("mp4")) {
            suffix = ".mp4";
            key = df.format(new Date()) + "_" + UserSession.getInstance().getUid() + "_"
                    + keyTime + suffix;
        }
        final String uploadKey = key;
        final ProgressLogManager progressLogManager = new ProgressLogManager();
        uploadManager.put(new File(filePath), key, token,
                new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info,
                                         JSONObject response) {
                        //res包含hash、key等信息，具体字段取决于上传策略的设置
                        if (info.isOK()) {
                            // urlKey prefers the server's name field and falls back to the locally
                            // built key.
                            file.setUrlKey(response.optString("name", key));
                            // Fields are read with opt getters, so missing ones become 0 or empty
                            // strings. thumb is read only when originals are not allowed or
                            // editPic is set.
                            JSONObject result = info.response;
                            FileResponse fileResponse = new FileResponse();
                            try {
                                fileResponse.w = result.optInt("w");
                                fileResponse.h = result.optInt("h");
                                fileResponse.name = result.optString("name");
                                fileResponse.host = result.optString("host");
                                fileResponse.poster = result.optString("poster");
                                fileResponse.hash = result.optString("hash");
                                fileResponse.size = result.optString("size");
                                if (!originalAllowed) {
                                    fileResponse.thumbnail = result.optString("thumb");
                                }
                                if (editPic) { //編輯頁面傳缩略图
                                    fileResponse.thumbnail = result.optString("thumb");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            file.setFileResponse(fileResponse);
                            // Because urlKey is set before reporting, a later submit of the same
                            // files skips the upload (see applyTokens).
                            onFileReady(file);//完成后处理结果
                            progressLogManager.uploadProgessLog("");
                        } else {
                            // Counts the file and sets failed; the key, token and response info
                            // are written to the error log.
                            showError(new Exception("文件上传失败"));
                            LogRecorder.getInstance().recordError("key\n" + uploadKey + "token\n" + token + "ResponseInfo\n" + info.toString());
                            progressLogManager.uploadProgessLog(info.toString());
                        }
                    }
                }, new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                        // Progress is logged with kind 0 for images (type 0) and 1 for everything
                        // else.
                        if (file.getType() == 0) {
                            progressLogManager.addProgressEntity(0, filePath, 1, (float) percent);
                        } else {
                            progressLogManager.addProgressEntity(1, filePath, 1, (float) percent);
                        }
                    }
                }, null));
    }

    public boolean isCropMode() {
        return cropMode;
    }

    public boolean isOriginalAllowed() {
        return originalAllowed;
    }

    public boolean isVideoEnabled() {
        return videoEnabled;
    }

    public boolean isModeAll() {
        return mode == -1;
    }

    public boolean isNoAudio() {
        return noAudio;
    }

    public boolean isPhotoMode() {
        return mode == 0;
    }

    public boolean isVideoMode() {
        return mode == 1;
    }

    /**
     * Posts the count to MainThreadExecutor so all counting happens there. When the count equals
     * selectedFiles.size() and no file failed, the flags are set, the dialog is closed and the
     * result is returned. Files reported through showError count toward the same total.
     */
    public void onFileReady(final FileEntity file) {
        MainThreadExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                finishedCount++;
                LogRecorder.getInstance().record("图片/视频处理成功==> onNext");

                // Example: three files, none failed. The third post makes finishedCount 3 and
                // returns the result. If one had failed, the count still reaches 3 but failed
                // blocks the return.
                if (finishedCount == selectedFiles.size() && !failed) {
                    Logger.debug("处理视频图片成功" + file.toString());
                    // This loop variable shadows the parameter; the debug log above prints the
                    // file that reported last. needQiNiuKey follows positionSet, and needOrignal
                    // is the inverse of originalAllowed.
                    for (FileEntity file : selectedFiles) {
                        if (positionSet) {
                            file.setNeedQiNiuKey(true);
                        } else {
                            file.setNeedQiNiuKey(false);
                        }
                        if (originalAllowed) {
                            file.setNeedOrignal(false);
                        } else {
                            file.setNeedOrignal(true);
                        }
                    }
                    progressDialog.dismiss();

                    returnResult();
                }
            }
        });
    }

    private void returnResult() {
        // Closes the selection, camera, preview, edit and crop screens on the stack before calling
        // back, then hands over the selectedFiles list object itself.
        ActivityStack.finishActivity(NewPhotoActivity.class);
        ActivityStack.finishActivity(NewCameraActivity.class);
        ActivityStack.finishActivity(NewViewVideoActivity.class);
        ActivityStack.finishActivity(NewPublishEditPhotoActivity.class);
        ActivityStack.finishActivity(NewPublishEditVideoActivity.class);
        ActivityStack.finishActivity(NewFilePhotoSeeSelectedActivity.class);
        ActivityStack.finishActivity(NewViewVideoActivity.class);
        ActivityStack.finishActivity(NewEditVideoActivity.class);
        ActivityStack.finishActivity(NewCropImageActivity.class);
        ActivityStack.finishActivity(NewEditPicListActivity.class);
        resultCallback.onResult(selectedFiles);
    }

    /**
     * 回调接口
     */
    public interface CancelListener {
        void cancel();
    }

    public interface SuccessListener {
        void onSuccess();
    }

    /**
     * Receives selectedFiles itself, with sizes, compressed or cropped paths and, when a position
     * was set, upload responses filled in wherever submit processed them.
     */
    public interface ResultCallback {
        void onResult(List<FileEntity> files);
    }
}
