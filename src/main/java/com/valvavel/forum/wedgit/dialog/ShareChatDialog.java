/*
 * Shows a centred dialog that previews one shared item (an image, a text or link, or a personal or
 * business card) and sends it to one or more recent chats. A caller first passes the recipient
 * list and the share data to showWithData, which stores them and measures a local image. onStart
 * then picks the preview and the send-button label from that stored state. Tapping send hides the
 * keyboard, downloads a previewed remote image to a local path when needed, and calls sendShare.
 * sendShare sends to each recipient through the legacy sender or the newer message sender, as
 * AppSettings.chatMode selects, followed by any text typed into the edit box.
 */
package com.valvavel.forum.wedgit.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.valvavel.forum.MyApplication;
import com.valvavel.forum.R;
import com.valvavel.forum.entity.chat.ChatRecentlyEntity;
import com.valvavel.forum.entity.webview.ShareEntity;
import com.valvavel.forum.wedgit.adapter.ShareChatAvatarAdapter;
import com.hyphenate.chat.EMMessage;
import com.cyrofen.base.base.BaseDialogFragment;
import com.cyrofen.base.entity.event.chat.ShareChatEvent;
import com.wangjing.dbhelper.model.im.QfMessage;

import lib.base.common.config.AppSettings;
import lib.base.common.util.ImageDownloader;
import shared.base.app.widget.dialog.LoadingDialogs;
import im.chat.send.ChatManager;
import app.image.loader.ImageLoader;
import g.core.image.DisplayOptions;
import lib.messaging.app.easemob.sender.ChatSender;
import app.chat.ChatMessageSender;
import app.common.util.ActivityStack;
import lib.toolkit.util.DpUtil;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ShareChatDialog extends BaseDialogFragment {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.simpleDraweeView)
    public ImageView smvAvatar;
    @BindView(R.id.smv_image)
    public ImageView smvImage;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_content)
    public TextView tvContent;
    @BindView(R.id.et_content)
    public EditText etContent;
    @BindView(R.id.tv_cancel)
    public TextView tvCancel;
    @BindView(R.id.tv_send)
    public TextView tvSend;
    private ShareChatAvatarAdapter avatarAdapter;
    private GridLayoutManager layoutManager;
    /**
     * Recipients copied in showWithData. The same list instance is refilled on every show, and it
     * is handed to the avatar adapter when there is more than one recipient.
     */
    private List<ChatRecentlyEntity> chatList;
    private ShareEntity shareEntity;
    /**
     * Pixel size of a local image, read in showWithData. Both stay 0 for remote URLs and for other
     * share types, and a failed bounds decode leaves them negative, so showImagePreview falls back
     * to its fixed size in every such case.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Set in showWithData to the fragment's context or, when that is null, the top activity. It is
     * used by toasts, the loading dialog and dp conversions.
     */
    private Context context;
    /**
     * Created on the first download and reused by later sends.
     */
    private ProgressDialog progressDialog;

    /**
     * Hides the soft keyboard using the edit box's window token. It does nothing when the fragment
     * has no activity or the input service is unavailable.
     */
    private void hideKeyboard() {
        if (getActivity() == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
            .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager == null) {
            return;
        }

        inputMethodManager.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * Sizes the image view to fit within 55% of the screen width and 30% of its height, then loads
     * the image URL into it and clears the text preview. On a 1080x1920 screen the limits are 594
     * and 576. A 1200x800 image becomes 594 wide and 594*800/1200 = 396 high. A 400x1000 image
     * keeps its width of 400, and its height is capped at 576.
     */
    private void showImagePreview() {
        smvImage.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = smvImage.getLayoutParams();
        int maxWidth = (int)(0.55f * DpUtil.getScreenWidth(ActivityStack.getTopActivity()));
        int maxHeight = (int)(0.30f * DpUtil.getScreenHeight(ActivityStack.getTopActivity()));
        // Non-positive sizes mean there was no local measurement, so a fixed box of maxWidth by
        // 200dp is used instead.
        if (imageHeight > 0 && imageWidth > 0) {
            int height = imageHeight;
            if (imageWidth < maxWidth) {
                layoutParams.width = imageWidth;
            } else {
                layoutParams.width = maxWidth;
                // scale the height with the width, keeping the aspect ratio
                height = maxWidth * imageHeight / imageWidth;
            }
            layoutParams.height = height < maxHeight ? height : maxHeight;
        } else {
            layoutParams.width = maxWidth;
            layoutParams.height = DpUtil.dpToPx(context, 200.0f);
        }
        smvImage.setLayoutParams(layoutParams);
        // Shows a grey placeholder while loading and white on error.
        ImageLoader.INSTANCE.display(smvImage, shareEntity.getImageUrl()
            , DisplayOptions.Builder.reset().placeholder(R.color.color_c3c3c3).error(R.color.white).build());
        tvContent.setText("");
    }

    /**
     * Sends the share to each recipient in chatList in turn. Each recipient gets the share message
     * and then, if the user typed any text, that text as a second message. The branch depends on
     * shareType, the four text fields and from. The transport depends on AppSettings.chatMode: 1
     * uses the legacy ChatSender calls, and any other value uses ChatMessageSender with a
     * listener.
     */
    private void sendShare() {
        // Read once before the loop, so every recipient gets the same trimmed text.
        String content = etContent.getText().toString().trim();
        for (ChatRecentlyEntity recently : chatList) {
            // A recent-chat type of 0 is a one-to-one chat, and any other value is a group. The
            // legacy path takes the EMMessage type, and the other path takes the int 1 or 2.
            EMMessage.ChatType msgType = recently.getChatType() == 0
                ?
                EMMessage.ChatType.Chat : EMMessage.ChatType.GroupChat;
            int chatType = recently.getChatType() == 0 ? 1 : 2;
            String to = recently.getUid();
            String toNickName = recently.getUserName();
            String toAvatar = recently.getUserAvatar();
            // Image shares go out as plain image messages, as do shares with only an image URL (no
            // title, content or share word). A from value of 2 (card) never takes these branches and always
            // reaches the card path below.
            if (shareEntity.getShareType() == 2 && shareEntity.getFrom() != 2) {
                if (AppSettings.chatMode == 1) {
                    ChatSender.sendLegacyImage(msgType, recently.getUid(), recently.getUserName(), recently.getUserAvatar(), 0, 0,false, shareEntity.getImageUrl(), null);
                } else {
                    ChatMessageSender.sendImageMessage(to, chatType, shareEntity.getImageUrl(), toNickName, toAvatar, new ChatManager.SendListener() {
                        @Override
                        public void onSuccess(@NotNull QfMessage msg) {

                        }

                        @Override
                        public void onError(@NotNull QfMessage msg, int code, @NotNull String error) {

                        }
                    });
                }
            } else if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent()) && !TextUtils.isEmpty(shareEntity.getImageUrl()) && shareEntity.getFrom() != 2 && TextUtils.isEmpty(shareEntity.getShareWord())) {//发送图片
                if (AppSettings.chatMode == 1) {
                    ChatSender.sendLegacyImage(msgType, recently.getUid(), recently.getUserName(), recently.getUserAvatar(), 0, 0,false, shareEntity.getImageUrl(), null);
                } else {
                    ChatMessageSender.sendImageMessage(to, chatType, shareEntity.getImageUrl(), toNickName, toAvatar, new ChatManager.SendListener() {
                        @Override
                        public void onSuccess(@NotNull QfMessage msg) {

                        }

                        @Override
                        public void onError(@NotNull QfMessage msg, int code, @NotNull String error) {

                        }
                    });
                }
            } else {//发送链接
                // Maps the share's from code to the code carried in the share message: 0 to 2, 1
                // to 1, 2 to 5, 4 to 3, 5 to 6 and 6 to 7. Any other value, such as 3, stays 0.
                int from = 0;
                switch (shareEntity.getFrom()) {
                    case 0:
                        from = 2;
                        break;
                    case 1:
                        from = 1;
                        break;
                    case 2:
                        from = 5;
                        break;
                    case 4:
                        from = 3;
                        break;
                    case 5:
                        from = 6;
                        break;
                    case 6:
                        from = 7;
                        break;
                    default:
                        break;
                }
                // Only a from of 2 maps to 5, so this is the card case. The preview text gets a
                // personal or business card tag chosen by isUser. The card's user name and avatar
                // fill the title and image slots, and the content is empty.
                if (from == 5) {
                    String showContent;
                    if (shareEntity.getIsUser() == 1) {
                        showContent = "[个人名片]" + shareEntity.getUserName();
                    } else {
                        showContent = "[企业名片]" + shareEntity.getUserName();
                    }

                    if (AppSettings.chatMode == 1) {
                        ChatSender.sendLegacyShare(showContent,msgType, recently.getUid(), recently.getUserName(), recently.getUserAvatar(), 0, 0,false, shareEntity.getUserName(), "", shareEntity.getUserAvatar(), shareEntity.getDirect(), shareEntity.getLink(), from, shareEntity.getIsUser());
                    } else {
                        ChatMessageSender.sendShareMessage(recently.getUid(), chatType, showContent, recently.getUserName(), recently.getUserAvatar(), shareEntity.getUserName(), "", shareEntity.getUserAvatar(), shareEntity.getDirect(), shareEntity.getLink(), from, shareEntity.getIsUser(), new ChatManager.SendListener() {
                            @Override
                            public void onSuccess(@NotNull QfMessage msg) {

                            }

                            @Override
                            public void onError(@NotNull QfMessage msg, int code, @NotNull String error) {

                            }
                        });
                    }
                } else {
                    // A non-empty share word other than the literal string "null" is sent as plain
                    // text instead of a link card.
                    if (!TextUtils.isEmpty(shareEntity.getShareWord()) && !"null".equals(shareEntity.getShareWord())) {
                        if (AppSettings.chatMode == 1) {
                            ChatSender.sendLegacyText(shareEntity.getShareWord(),msgType, recently.getUid(), recently.getUserName(), recently.getUserAvatar(),0,0, false,null);
                        } else {
                            ChatMessageSender.sendTextMessage(recently.getUid(), chatType, shareEntity.getShareWord(), recently.getUserName(), recently.getUserAvatar(), new ChatManager.SendListener() {
                                @Override
                                public void onSuccess(@NotNull QfMessage msg) {

                                }

                                @Override
                                public void onError(@NotNull QfMessage msg, int code, @NotNull String error) {

                                }
                            });
                        }

                    } else {
                        // Otherwise a link card is sent with the title, content, image URL, direct
                        // value, link and mapped from code. Its preview text is the link tag plus
                        // the title.
                        String showContent = "[链接]" + shareEntity.getTitle();
                        if (AppSettings.chatMode == 1) {
                            ChatSender.sendLegacyShare(showContent,msgType, recently.getUid(), recently.getUserName(), recently.getUserAvatar(), 0, 0, false, shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getDirect(), shareEntity.getLink(), from, shareEntity.getIsUser());
                        } else {
                            ChatMessageSender.sendShareMessage(recently.getUid(), chatType, showContent, recently.getUserName(), recently.getUserAvatar(), shareEntity.getTitle(), shareEntity.getContent(), shareEntity.getImageUrl(), shareEntity.getDirect(), shareEntity.getLink(), from, shareEntity.getIsUser(), new ChatManager.SendListener() {
                                @Override
                                public void onSuccess(@NotNull QfMessage msg) {

                                }

                                @Override
                                public void onError(@NotNull QfMessage msg, int code, @NotNull String error) {

                                }
                            });
                        }
                    }
                }
            }
            // The typed text follows the share as its own text message. An empty or all-space box
            // sends nothing extra.
            if (!TextUtils.isEmpty(content)) {
                if (AppSettings.chatMode == 1) {
                    ChatSender.sendLegacyText(content ,msgType, recently.getUid(), recently.getUserName(), recently.getUserAvatar(),0,0, false,null);
                } else {
                    ChatMessageSender.sendTextMessage(recently.getUid(), chatType, content, recently.getUserName(), recently.getUserAvatar(), new ChatManager.SendListener() {
                        @Override
                        public void onSuccess(@NotNull QfMessage msg) {

                        }

                        @Override
                        public void onError(@NotNull QfMessage msg, int code, @NotNull String error) {

                        }
                    });
                }

            }
        }
        // Runs once, after the loop has issued every send. It then closes the dialog and posts a
        // ShareChatEvent on the application bus.
        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
        dismiss();
        MyApplication.getBus().post(new ShareChatEvent());
    }


    /**
     * Validates and stores the recipients and the share data, then shows the dialog, tagged with
     * the class's simple name. A null or empty list or a null share shows an error toast and
     * returns without showing anything.
     */
    public void showWithData(FragmentManager manager, List<ChatRecentlyEntity> datas, ShareEntity shareEntity) {
        if (datas == null || datas.size() <= 0 || shareEntity == null) {
            Toast.makeText(ActivityStack.getTopActivity(), "数据异常", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reset so that a measurement from an earlier share cannot size the preview of this one.
        imageWidth = imageHeight = 0;

        // The list is refilled in place rather than replaced, which keeps the same instance the
        // adapter was given earlier.
        if (chatList == null) {
            chatList = new ArrayList<>();
        } else {
            chatList.clear();
        }
        chatList.addAll(datas);
        this.shareEntity = shareEntity;
        // getContext is null before the fragment is attached, so the top activity is used in that
        // case.
        context = getContext() != null ? getContext() : ActivityStack.getTopActivity();
        // For a local image path only the bounds are decoded (inJustDecodeBounds), so no bitmap is
        // allocated, and the result feeds showImagePreview. Remote URLs are left unmeasured.
        if (shareEntity.getShareType() == 2 && !shareEntity.getImageUrl().startsWith("http")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(shareEntity.getImageUrl(), options);
            imageWidth = options.outWidth;
            imageHeight = options.outHeight;
        }
        super.show(manager, ShareChatDialog.class.getSimpleName());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clears the typed text so the next show opens with an empty box. The null check covers a
        // dismiss while the edit box is not bound.
        try {
            if (etContent != null)
                etContent.setText("");
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Exactly one recipient shows its avatar and name. More than one shows the avatar grid
        // instead.
        if (chatList.size() == 1) {
            smvAvatar.setVisibility(View.VISIBLE);
            tvName.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            ImageLoader.INSTANCE.loadImage(smvAvatar, Uri.parse(chatList.get(0).getUserAvatar()));
            tvName.setText(chatList.get(0).getUserName());
        } else {
            smvAvatar.setVisibility(View.GONE);
            tvName.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            avatarAdapter.setData(chatList);
        }

        // A from of 2 is a card: no image, just the card tag and the user name, matching the card
        // message that sendShare builds.
        if (shareEntity.getFrom() == 2) {
            smvImage.setVisibility(View.GONE);
            if (shareEntity.getIsUser() == 1) {
                tvContent.setText("[个人名片]" + shareEntity.getUserName());
            } else {
                tvContent.setText("[企业名片]" + shareEntity.getUserName());
            }
        } else {

            // When there is nothing at all to share, the dialog shows a toast, dismisses and stops
            // before any preview or label is set.
            if (TextUtils.isEmpty(shareEntity.getTitle()) && TextUtils.isEmpty(shareEntity.getContent()) && TextUtils.isEmpty(shareEntity.getImageUrl()) && TextUtils.isEmpty(shareEntity.getShareWord())) {
                Toast.makeText(getContext(), "数据异常", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
            if (shareEntity.getShareType() == 2) {//图片
                // An image share needs an image URL. Without one the dialog shows a toast and
                // dismisses; with one the image preview is shown.
                if (TextUtils.isEmpty(shareEntity.getImageUrl())) {
                    Toast.makeText(getContext(), "图片地址不能为空", Toast.LENGTH_SHORT).show();
                    dismiss();
                    return;
                }
                showImagePreview();
            } else if (shareEntity.getShareType() == 0 || shareEntity.getShareType() == 1 || shareEntity.getShareType() == 3) {//文字 + 链接
                // For types 0, 1 and 3 the preview priority is the share word, then the title,
                // then the content, each skipped when empty or the literal "null", and finally the
                // image.
                if (!TextUtils.isEmpty(shareEntity.getShareWord()) && !"null".equals(shareEntity.getShareWord())) {
                    smvImage.setVisibility(View.GONE);
                    tvContent.setText(shareEntity.getShareWord());
                } else if (!TextUtils.isEmpty(shareEntity.getTitle()) && !"null".equals(shareEntity.getTitle())) {
                    smvImage.setVisibility(View.GONE);
                    tvContent.setText("[链接]" + shareEntity.getTitle());
                } else if (!TextUtils.isEmpty(shareEntity.getContent()) && !"null".equals(shareEntity.getContent())) {
                    smvImage.setVisibility(View.GONE);
                    tvContent.setText("[链接]" + shareEntity.getContent());
                } else if (!TextUtils.isEmpty(shareEntity.getImageUrl())) {
                    showImagePreview();
                }
            } else {
                // Any other share type is unsupported, so the dialog shows a toast and dismisses.
                Toast.makeText(getContext(), "暂不支持该类型", Toast.LENGTH_SHORT).show();
                dismiss();
                return;
            }
        }

        // With several recipients the send label carries their count; three chats give a label
        // ending in (3).
        if (chatList.size() > 1) {
            tvSend.setText("发送(" + chatList.size() + ")");
        } else {
            tvSend.setText("发送");
        }
    }

    @Override
    public void bindListeners() {
        // Cancel hides the keyboard before dismissing, so the keyboard does not stay up after the
        // dialog closes.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //隐藏键盘
                hideKeyboard();
                dismiss();
            }
        });
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏键盘
                hideKeyboard();
                // Text and card previews hide the image view, so only a visible image preview of a
                // remote URL reaches this branch. The image is first downloaded behind a modal
                // loading dialog. On success the share's image URL is overwritten with the local
                // path, so sendShare and any later send use the file. On failure a toast is shown
                // and the dialog stays open.
                if (smvImage.getVisibility() == View.VISIBLE && shareEntity.getImageUrl().startsWith("http")) {//下载图片
                    if (progressDialog == null) {
                        progressDialog = LoadingDialogs.create(context);
                    }
                    progressDialog.setMessage("正在下载图片");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                    ImageDownloader.download(shareEntity.getImageUrl(), new ImageDownloader.DownloadCallback() {
                        @Override
                        public void onFailure() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(context, "图片保存失败,请稍后再试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(String path) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            shareEntity.setImageUrl(path);
                            sendShare();
                        }
                    });
                } else {
                    sendShare();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_chat;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // Sets up the multi-recipient grid: six columns, a 9dp gap and no outer edge spacing. The
        // decoration's span count must match the grid's six columns for its column maths to line
        // up.
        int divider9 = DpUtil.dpToPx(ActivityStack.getTopActivity(), 9.0f);
        layoutManager = new GridLayoutManager(getContext(), 6);
        avatarAdapter = new ShareChatAvatarAdapter(getContext());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(6, divider9, false));
        recyclerView.setAdapter(avatarAdapter);
    }

    @Override
    public void setDialogWindow(Dialog dialog) {
        try {
            if (dialog != null && dialog.getWindow() != null) {
                //设置窗口宽度
                dialog.getWindow().setLayout(DpUtil.dpToPx(context, 310.0f), WindowManager.LayoutParams.WRAP_CONTENT);
                //设置窗口重心
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spaces grid items evenly by splitting each gap between the two neighbours according to
     * column. Without edges, left = column*spacing/spanCount and right = spacing -
     * (column+1)*spacing/spanCount. With 6 columns and spacing 9, column 0 gets 0 and 8, column 1
     * gets 1 and 6, column 2 gets 3 and 5, and column 5 gets 7 and 0, so every inner gap sums to
     * 9. Rows after the first also get spacing on top.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        /**
         * @param spanCount   每行的列数
         * @param spacing     间距
         * @param includeEdge 是否包含边缘
         */
        public SpaceItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            // With edges the outer sides also get spacing, the first row gets a top margin, and
            // every row gets a bottom margin.
            if (includeEdge) {
                outRect.left = spacing - column * spacing / spanCount;// spacing - column * (1f /spanCount) * spacing
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }
}
