/*
 * Runs a one-time message sync before chat login when the IM socket is disconnected. It is guarded
 * by the in-memory syncing flag and by an is_sync_message flag kept in MMKV. When the im resource
 * is 2 and no successful sync is recorded, it shows a loading dialog and runs
 * SyncHxManager.startSync. The finish callback marks ChatSyncController synced, logs in and posts
 * a RefreshChatEvent. Otherwise it marks the controller synced and logs in at once.
 */
package app.chat

import app.chat.sync.SyncListener
import shared.base.app.widget.dialog.LoadingDialogs
import base.user.UserSession
import app.common.util.ActivityStack
import lib.utils.Logger
import com.valvavel.forum.MyApplication
import com.valvavel.forum.R
import com.valvavel.forum.qfim.sync.SyncHxManager
import com.qianfan.qfim.core.ImWebSocketConnector
import com.cyrofen.base.entity.event.chat.RefreshChatEvent
import com.tencent.mmkv.MMKV
import im.chat.send.ChatManager
import im.chat.send.ChatSyncController

object MessageSyncManager {
    /**
     * 缓存是否同步
     */
    var synced = false

    /**
     * 缓存正在同步
     */
    var syncing = false

     fun syncMessages() {
        if (UserSession.getInstance().isLogin()) {
            // Ignores calls made while a sync is still running; syncing is cleared only in
            // onSyncFinished.
            if (syncing) return
            val activity = ActivityStack.getTopActivity()
            val im = activity.resources.getInteger(R.integer.im)
            val connectState = ImWebSocketConnector.getConnectState()
            // A connected socket means login already happened, so that case only writes a log
            // line.
            if (connectState == ImWebSocketConnector.STATE_DISCONNECTED) {
                val mmkv = MMKV.defaultMMKV()
                // If defaultMMKV returns null, isSync is null, the equality check below fails and
                // the branch without a sync runs.
                val isSync = mmkv?.decodeBool("is_sync_message", false)
                if (im == 2 && isSync == false) {
                    syncing = true
                    val time = System.currentTimeMillis()
                    val loadingDialog = LoadingDialogs.create(activity)
                    Logger.debug("开始同步消息")
                    loadingDialog.setMessage("消息同步中")
                    loadingDialog.show()
                    SyncHxManager.startSync(activity, object : SyncListener {
                        override fun onSyncFinished(isSuccess: Boolean) {
                            if (isSuccess) {
                                // The flag is saved only on success, so a failed sync runs again
                                // on the next call, while login still proceeds either way.
                                MMKV.defaultMMKV()?.encode("is_sync_message", true)
                            }
                            ChatSyncController.setSynced(true)
                            ChatManager.login()
                            if (loadingDialog.isShowing) {
                                loadingDialog.dismiss()
                            }
                            MyApplication.getBus().post(RefreshChatEvent())
                            val end = System.currentTimeMillis()
                            // Whole seconds by integer division; for example, 2500 ms gives 2.
                            val cost = (end - time) / 1000
                            syncing = false
                            Logger.debug("同步1000条消息花费时间：$cost")
                        }
                    })
                }else{
                    ChatSyncController.setSynced(true)
                    ChatManager.login()
                }
            } else {
                //当前聊天已连接，不再执行登录
                Logger.log(
                    "已登录不调用登录",
                    "当前聊天已连接，不再执行登录"
                )
            }
        }
    }
}
