/*
 * Hosts a rewarded video ad and reports how it ended. The launching intent chooses between two
 * paths. Without a preload, requestRewardVideo fetches the ad config and loads the video, and
 * AdCallback reports its outcome. With a preload, the video arrives through a tagged bus event and
 * is shown directly. Both paths end in showResult, which either finishes the page or shows an
 * error dialog. onDestroy then posts the stored result and nonce with the same tag, so the caller
 * can match the outcome to its request.
 */
package com.valvavel.forum.activity.advertisement

import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.ViewDataBinding
import com.valvavel.forum.MyApplication
import com.valvavel.forum.base.BaseActivity
import com.valvavel.forum.base.module.BaseQfDelegateAdapter
import com.valvavel.forum.databinding.ActivityRewardVideoBinding
import com.cyrofen.base.entity.BaseEntity
import com.cyrofen.base.entity.event.reward.InspireVideoStateEvent
import com.cyrofen.base.entity.event.reward.PreloadSuccessEvent
import com.cyrofen.base.entity.gdt.GdtAdEntity
import com.cyrofen.base.entity.gdt.RewardVideoEntity
import com.cyrofen.base.entity.infoflowmodule.base.ModuleItemEntity
import lib.base.core.api.RewardVideoService
import app.base.core.callback.ApiCallback
import lib.base.core.reward.RewardVideoCallback
import lib.base.core.reward.RewardVideoManager
import lib.debug.function.DebugFunction
import lib.forum.app.dialog.ProgressInfoDialog
import lib.forum.app.event.reward.InspireVideoResultEvent
import base.http.HttpClient
import retrofit2.Call

class RewardVideoActivity : BaseActivity() {
    /**
     * Sent as the only argument of the ad request.
     */
    private var signType = 0
    /**
     * Incoming events are handled only when their tag equals this value, and it is echoed back in
     * the result event.
     */
    private var tag: String? = null
    /**
     * Stays 0 until showResult runs, so closing before any outcome reports 0.
     */
    private var result = 0
    private var nonce: String? = null
    private var dialog: ProgressInfoDialog? = null
    /**
     * When true, no request is made here and the page relies on the preload events.
     */
    private var hasPreload = false

    // 通过反射创建视图绑定并设置为页面内容
    private val binding: ActivityRewardVideoBinding by lazy {
        // The first access, which is in init, inflates the layout and also calls setContentView,
        // so the page content is set lazily at that point.
        val viewBinding = ActivityRewardVideoBinding::class.java.getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as ActivityRewardVideoBinding
        initExtraViews()
        setContentView(viewBinding.root)
        val activity: Any = this
        if (activity is ViewDataBinding) {
            activity.lifecycleOwner = this
        }
        viewBinding
    }

    /**
     * 显示视频广告结果
     *
     * @param result  1：关闭页面，2：显示错误提示
     */
    fun showResult(result: Int, nonce: String?, localError: String?, errorReseaon: String?) {
        // Stored so that onDestroy can report them; any other result value only hides the loading
        // view.
        this.result = result
        this.nonce = nonce
        binding.loadingView.visibility = View.GONE
        when (result) {
            1 -> {
                finish()
            }
            2 -> {
                // 提示没有视频资源，点击后关闭页面
                binding.toolbar.visibility = View.VISIBLE
                setBaseBackToolbar(binding.toolbar, "")
                // The dialog is built only once, so a later error keeps the error text from the
                // first one.
                if (dialog == null) {
                    if (mContext != null && !isDestroyed){
                        dialog = ProgressInfoDialog(mContext)
                        dialog?.apply {
                            setCanceledOnTouchOutside(false)
                            setContent("", emptyMessage, "")
                            setErrorText("($errorReseaon)")
                            getConfirmView().setOnClickListener {
                                finish()
                            }
                        }
                    }
                }
                // The dialog's confirm button is one of the exits from the page, since the back
                // key is swallowed.
                dialog?.show()
            }
        }
    }

    private val emptyMessage = "未找到合适视频资源，请稍后再试"

    fun onEvent(event: InspireVideoStateEvent) {
        // Both checks run 500 ms after the event arrives. If no preload was requested, the event
        // is ignored and AdCallback decides the outcome instead.
        Handler().postDelayed({
            if (event.mTag == tag) {
                if (!hasPreload) {
                    return@postDelayed
                }
                showResult(event.result, event.nonce, event.loaclError, event.errorReseaon)
            }
        }, 500)

    }

    fun onEventMainThread(event: PreloadSuccessEvent) {
        // In the preload path this event carries the loaded video, and it is shown without making
        // a request here.
        Handler().postDelayed({
            if (event.tag == tag) {
                if (!hasPreload) {
                    return@postDelayed
                }

                binding.loadingView.visibility = View.GONE
                RewardVideoManager.getInstance().showRewardVideo(event.inspreVideo,this@RewardVideoActivity)
            }
        }, 500)
    }

    private fun requestRewardVideo() {
        HttpClient.getInstance().create(RewardVideoService::class.java).getRewardVideo(
            signType
        ).enqueue(object : ApiCallback<BaseEntity<RewardVideoEntity<ModuleItemEntity>>>() {
            override fun onSuc(baseEntity: BaseEntity<RewardVideoEntity<ModuleItemEntity>>?) {
                // A missing data or ad field ends the page with the error dialog instead of trying
                // to load.
                if (baseEntity!!.data == null || baseEntity.data.ad == null) {
                    showResult(2, null, "", "广告数据为空")
                    return
                }
                val mNonce = baseEntity.data.nonce
                // Converts the generic module payload into the ad entity, whose android_ad_id
                // selects the video to load.
                val gdtAdEntity = BaseQfDelegateAdapter.getInfoFlowEntity(baseEntity.data.ad.data, GdtAdEntity::class.java)
                if (gdtAdEntity == null) {
                    showResult(2, null, "", "")
                    return
                }
                // The nonce from the response travels in AdCallback, so an error or close still
                // reports it.
                RewardVideoManager.getInstance().loadRewardVideo(mContext, this@RewardVideoActivity, gdtAdEntity.android_ad_id, AdCallback(mNonce), true,false)
            }

            override fun onAfter() {}

            override fun onFail(call: Call<BaseEntity<RewardVideoEntity<ModuleItemEntity>>>?, throwable: Throwable?, code: Int) {
                showResult(2, null, "", code.toString())
            }

            override fun onOtherRet(baseEntity: BaseEntity<RewardVideoEntity<ModuleItemEntity>>?, ret: Int) {
                // The ret code and server text are joined with no separator, e.g. ret 500 and text
                // "x" give "(500x)" in the dialog.
                showResult(2, null, "", ret.toString() + baseEntity?.text)
            }
        })
    }

    override fun init(savedInstanceState: Bundle?) {
        // Subscribing as sticky, and only when not yet registered, lets events posted before this
        // page started still reach the handlers.
        if (!MyApplication.getBus().isRegistered(this)) {
            MyApplication.getBus().registerSticky(this)
        }
        if (intent != null) {
            signType = intent.getIntExtra("sign_type", 0)
            tag = intent.getStringExtra("")
            hasPreload = intent.getBooleanExtra("has_preload", false)
        }

        // Stays visible until showResult or the preload event hides it.
        binding.loadingView.visibility = View.VISIBLE

        // The debug hook gives a way to close the page, since the back key is blocked.
        addDebugFunction(object : DebugFunction("") {
            override fun call(): String? {
                finish()
                return null
            }
        })

        if (!hasPreload) {
            requestRewardVideo()
        }
    }

    override fun onDestroy() {
        // Posted on every destroy, however the page ended, with the latest result, nonce and tag.
        MyApplication.getBus().post(InspireVideoResultEvent(result, nonce, tag))
        MyApplication.getBus().unregister(this)
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        super.onDestroy()
    }

    /**
     * Only onError and onClose act, and each turns into one showResult call carrying the
     * response's nonce.
     */
    private inner class AdCallback internal constructor(private val mNonce: String?) : RewardVideoCallback {
        override fun onStart() {}
        override fun onShown() {}
        override fun onExposed(rewardVideo: Any) {}
        override fun onVideoComplete() {}
        override fun onLoaded(rewardVideo: Any) {}
        override fun onError(error: Error) {
            showResult(2, mNonce, "暂无合适的视频资源,请稍后再试", error.message)
        }

        override fun onClose() {
            // 广告关闭后结束页面
            showResult(1, mNonce, "", "")
        }

    }

    override fun setAppTheme() {}

    // 屏蔽返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming the back key keeps the user on the page until the ad closes or the error
        // dialog is confirmed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
