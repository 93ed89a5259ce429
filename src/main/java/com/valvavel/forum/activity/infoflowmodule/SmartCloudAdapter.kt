/*
 * Shows one feed module holding a single ad, taken first from the cloud ad service and otherwise
 * from a GDT third-party ad. The first bind sends the request, and its callback sets state and
 * renders the result. Cloud content appears either as a native layout in the holder's frame or as
 * an HTML template in a web view inflated on first use; the GDT ad goes through GdtAdLoader and
 * AdListener. Later binds re-render from the cached adContent, state and gdtAdEntity without a new
 * request. The module is hidden by setting its module count to zero, which getItemCount returns.
 */
package com.valvavel.forum.activity.infoflowmodule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.valvavel.forum.MyApplication
import com.valvavel.forum.R
import com.valvavel.forum.base.module.BaseQfDelegateAdapter
import com.valvavel.forum.wedgit.NestedScrollWebView
import com.qianfan.module.commonview.ModuleTopView.ClassicModuleTopView
import com.cyrofen.base.BaseView
import com.cyrofen.base.entity.cloudad.AdContentEntity
import com.cyrofen.base.entity.cloudad.CloudAdBaseEntity
import com.cyrofen.base.entity.cloudad.SmartCloudAdEntity
import com.cyrofen.base.entity.gdt.GdtAdEntity
import com.cyrofen.base.module.base.QfModuleAdapter
import com.cyrofen.base.wedgit.SmartAdTag
import com.cyrofen.qfui.rlayout.RImageView

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.image.loader.ImageLoader
import g.core.image.DisplayOptions
import g.f.a.c0.JumpUtils
import g.g0.a.e.CloudAdService
import g.g0.a.f.AdStatistics
import g.g0.a.v.CloudAdManager
import g.g0.a.v.GdtAdLoader
import base.http.HttpClient
import app.common.util.ActivityStack
import lib.toolkit.util.DpUtil
import lib.utils.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SmartCloudAdapter(
    mContext: Context,
    smartCloudAdEntity: SmartCloudAdEntity?,
    delegateAdapter: BaseQfDelegateAdapter
) : QfModuleAdapter<SmartCloudAdEntity, BaseView>() {

    var mode = 0
        set(value) {
            // Values outside 0..1 are stored as 0, so both mode = 2 and mode = -1 give 0;
            // bindGdtAd loads through an AdListener for 0 and shows directly into the frame for 1.
            field = if (value < 0 || value > 1) 0 else value
        }

    // 0: cloud ad content is shown, 1: falls back to the GDT ad
    private var state = 0
    /**
     * Set only by dismiss and never cleared here; once it is true, each bind just empties the
     * frame.
     */
    private var dismissed = false
    var mContext = mContext
    var entity = smartCloudAdEntity
    var delegateAdapter = delegateAdapter
    private val TAG = "SmartCloudAdapter"
    /**
     * Replaced by the request's reply; renderContentAd reads it again on every later bind.
     */
    private var adContent = AdContentEntity()
    /**
     * Taken from CloudAdManager.getThirdAd on the first GDT render and reused after that,
     * including the ViewGroup that AdListener stores on it.
     */
    var gdtAdEntity = GdtAdEntity()
    /**
     * Passed by AdListener to both click reports; the show path in bindGdtAd passes its own string
     * instead.
     */
    var adPosition = "5_5"
    /**
     * Makes the first bind the only one that sends the content request.
     */
    private var firstLoad = true
    /**
     * Cleared once gdtAdEntity has been taken from the entity, so later GDT renders reuse the
     * stored ad instead of loading a new one.
     */
    private var needGdtLoad = true

    /**
     * Looks up its views once when created; adView holds the native ad view last built by
     * inflateAdLayout.
     */
    class SmartCloudHolder(view: View) : BaseView(view) {
        val topView = getView(R.id.top) as ClassicModuleTopView
        val viewStub = getView(R.id.vb_webview) as ViewStub
        val frameLayout = getView(R.id.framelayout) as FrameLayout
        var adView: View? = null

        /**
         * 纯图模板
         */
        fun bindOnlyImageAd(
            context: Context?,
            adContentView: View,
            entity: AdContentEntity,
            callback: BaseView.OnCloseListener
        ) {
            val onlyImage = adContentView.findViewById<RImageView>(R.id.iv_ad_only_image)
            val smartTag = adContentView.findViewById<SmartAdTag>(R.id.smart_ad_tag)

            // Used when the first attach has no width or height, or when there is no attach at
            // all.
            val defaultHeight = DpUtil.dpToPx(context, 150f)
            val attaches = entity.attach
            var imageUrl = ""
            var imageWidth = 0
            var imageHeight = 0
            if (attaches != null && attaches.size > 0) {
                imageUrl = attaches[0].url
                imageWidth = attaches[0].width
                imageHeight = attaches[0].height
            }
            val lp = onlyImage.layoutParams as ConstraintLayout.LayoutParams
            if (imageWidth == 0 || imageHeight == 0) {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                lp.height = defaultHeight
            } else {
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Keeps the image's aspect ratio at full screen width: a 750 x 375 image on a 1080
                // px wide screen gets 1080 * 0.5 = 540 px of height.
                lp.height = (DpUtil.getScreenWidth(context) * (imageHeight.toFloat() / imageWidth)).toInt()
            }
            onlyImage.layoutParams = lp
            ImageLoader.display(
                onlyImage, "" + imageUrl,
                DisplayOptions.Builder.reset()
                    .placeholder(R.color.color_f2f2f2)
                    .error(R.color.color_f2f2f2)
                    .build()
            )
            if (entity.show_tag == 0) {
                smartTag.visibility = View.GONE
            } else {
                smartTag.visibility = View.VISIBLE
            }
            // Closing through the tag calls the callback, which inflateAdLayout wires to dismiss.
            smartTag.bindTag(entity.tag_text) {
                callback.onClose(it)
            }
        }

        /** 上图下文模板 */
        fun bindAdImgUpTxtDown(context: Context?, adContentView: View, entity: AdContentEntity, callback: BaseView.OnCloseListener) =
            bindImagesAndText(adContentView, entity, callback, 1)

        /** 双图模板 */
        fun bindAdTwoImage(context: Context?, adContentView: View, entity: AdContentEntity, callback: BaseView.OnCloseListener) =
            bindImagesAndText(adContentView, entity, callback, 2)

        /** 图文模板 */
        fun bindTxtWithImage(context: Context?, adContentView: View, entity: AdContentEntity, callback: BaseView.OnCloseListener) =
            bindImagesAndText(adContentView, entity, callback, 1)

        /** 三图模板 */
        fun bindAdThreeImage(context: Context?, adContentView: View, entity: AdContentEntity, callback: BaseView.OnCloseListener) =
            bindImagesAndText(adContentView, entity, callback, 3)

        /** The first [count] attach images, the title and the ad tag, as bindOnlyImageAd does them. */
        private fun bindImagesAndText(adContentView: View, entity: AdContentEntity, callback: BaseView.OnCloseListener, count: Int) {
            // count must be 1 to 3, one per image id; a missing attach entry for an index gives
            // the loader a null url.
            val ids = intArrayOf(R.id.iv_ad_image1, R.id.iv_ad_image2, R.id.iv_ad_image3)
            for (i in 0 until count) {
                ImageLoader.display(
                    adContentView.findViewById(ids[i]), entity.attach?.getOrNull(i)?.url,
                    DisplayOptions.Builder.reset().placeholder(R.color.color_f2f2f2).error(R.color.color_f2f2f2).build()
                )
            }
            adContentView.findViewById<TextView>(R.id.tv_ad_title).text = entity.title
            val smartTag = adContentView.findViewById<SmartAdTag>(R.id.smart_ad_tag)
            smartTag.visibility = if (entity.show_tag == 0) View.GONE else View.VISIBLE
            smartTag.bindTag(entity.tag_text) {
                callback.onClose(it)
            }
        }
    }

    private fun loadTemplate(webView: NestedScrollWebView, template: String?) {
        // Passes the template as inline HTML data, not as a URL to fetch.
        webView.loadData(template, "text/html", "UTF-8")
    }

    private fun dismiss(holder: SmartCloudHolder) {
        // Zeroing the module count and notifying makes getItemCount return 0, so the row
        // disappears; the flag keeps any later bind from rendering an ad again.
        dismissed = true
        setModuleCount(0)
        notifyDataSetChanged()
    }

    private fun hasChildViews(frameLayout: ViewGroup): Boolean {
        if (frameLayout.childCount != 0) {
            return true
        }
        return false
    }

    /**
     * Falls back to a new empty entity when none was given, so callers never get null.
     */
    override fun getItemData(): SmartCloudAdEntity = entity ?: SmartCloudAdEntity()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SmartCloudHolder {
        val view = LayoutInflater.from(mContext)
            .inflate(R.layout.item_smart_cloud_layout, parent, false)
        return SmartCloudHolder(view)
    }

    /**
     * After the first bind, rendering comes from cached state: state 0 redraws the cloud ad and
     * state 1 the GDT ad.
     */
    override fun p(holder: BaseView, position: Int, count: Int) {
        val holder = holder as SmartCloudHolder
        if (!dismissed) {
            if (firstLoad) {
                requestAdContent(holder)
                // The request is asynchronous, so this logs adContent as it was before any reply;
                // rendering happens in the callback.
                Logger.log(TAG, adContent.toString())
                firstLoad = false
            } else {
                if (state == 0) {
                    renderContentAd(holder)
                } else if (state == 1) {
                    renderGdtAd(holder)
                }
            }
        } else {
            holder.frameLayout.removeAllViews()
        }
    }

    /**
     * Emptying the frame on detach means the next bind must add the ad view again; renderGdtAd
     * reattaches a stored, still valid GDT ViewGroup instead of reloading it.
     */
    override fun onViewDetachedFromWindow(holder: BaseView) {
        super.onViewDetachedFromWindow(holder)
        (holder as SmartCloudHolder).frameLayout.removeAllViews()
    }

    override fun i(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * setModuleCount(0), called from dismiss, renderGdtAd or AdListener.onError, empties the
     * module through this count.
     */
    override fun getItemCount() = getModuleCount()
    /**
     * Every row of this module uses one fixed view type.
     */
    override fun getItemViewType(position: Int): Int {
        return 510
    }

    private fun bindGdtAd(entity: GdtAdEntity, holder: SmartCloudHolder) {
        when (mode) {
            0 -> GdtAdLoader.loadAd(
                mContext,
                entity.android_ad_id,
                AdListener(entity, holder, this)
            )
            // This path uses the top activity rather than mContext and attaches no AdListener.
            1 -> GdtAdLoader.showAd(ActivityStack.getTopActivity(), entity, holder.frameLayout, "5_3")
        }
    }

    private fun requestAdContent(holder: SmartCloudHolder) {
        // With a null entity no request is sent and nothing is rendered on this bind.
        entity?.let {
            val service = HttpClient.getInstance().create(CloudAdService::class.java)
            service.getAdContent(
                MyApplication.getSiteId(),
                it.position_type,
                1,
                CloudAdManager.getExtraParams()
            ).enqueue(object : Callback<CloudAdBaseEntity<AdContentEntity?>> {
                override fun onResponse(
                    call: Call<CloudAdBaseEntity<AdContentEntity?>>,
                    response: Response<CloudAdBaseEntity<AdContentEntity?>>
                ) {
                    try {
                        // A missing body or data, an ad_id of 0, or a failed call all switch to
                        // the GDT fallback with state 1; only a nonzero ad_id keeps state 0.
                        if (response.body() != null && response.body()?.data != null) {
                            adContent = response.body()?.data!!
                            if (adContent.ad_id != 0) {
                                state = 0
                                renderContentAd(holder)
                            } else {
                                state = 1
                                renderGdtAd(holder)
                            }
                        } else {
                            state = 1
                            renderGdtAd(holder)
                        }
                    } catch (e: Exception) {
                        // Exceptions thrown while rendering are printed, and the module is left as
                        // it is.
                        e.printStackTrace()
                    }
                }

                override fun onFailure(
                    call: Call<CloudAdBaseEntity<AdContentEntity?>>,
                    throwable: Throwable
                ) {
                    state = 1
                    renderGdtAd(holder)
                }
            })
        }
    }

    private fun renderContentAd(holder: SmartCloudHolder?) {
        // An ad_id of 0 means there is no cloud content to draw.
        if (adContent.ad_id == 0) return
        holder?.let { holder ->
            when (adContent.show_type) {
                0 -> {
                    holder.frameLayout.visibility = View.VISIBLE
                    // Placement types 1 and 2 build the same native layout; any other type leaves
                    // the frame visible but unchanged.
                    when (adContent.placement_type) {
                        1 -> inflateAdLayout(adContent, holder)
                        2 -> inflateAdLayout(adContent, holder)
                        else -> {
                        }
                    }
                }
                1 -> {
                    holder.frameLayout.visibility = View.GONE
                    // A ViewStub loses its parent once inflated, so only the first template ad
                    // inflates it and later ones reuse the web view.
                    if (holder.viewStub.parent != null) holder.viewStub.inflate()
                    val webView = holder.getView(R.id.webview) as NestedScrollWebView
                    loadTemplate(webView, adContent.template)
                }
                else -> {
                    Logger.error(
                        TAG,
                        "暂不支持这个showType：" + adContent.show_type
                    )
                }
            }
        }
    }

    private fun renderGdtAd(holder: SmartCloudHolder?) {
        holder?.let { holder ->
            holder.frameLayout.removeAllViews()
            // The frame is cleared and the cloud ad's click handler removed, so a tap on the GDT
            // view does not trigger the cloud ad jump.
            holder.frameLayout.setOnClickListener(null)
            // No third-party ad at all hides the module; a third-party ad that is not a
            // GdtAdEntity leaves the frame empty.
            if (CloudAdManager.getThirdAd(entity) != null) {
                if (CloudAdManager.getThirdAd(entity) is GdtAdEntity) {
                    if (needGdtLoad) {
                        gdtAdEntity = CloudAdManager.getThirdAd(entity) as GdtAdEntity
                        needGdtLoad = false
                        bindGdtAd(gdtAdEntity, holder)
                    } else {
                        if (holder.frameLayout.childCount > 0) {
                        } else {
                            // viewGroup is null before AdListener.onAdLoaded has run and again
                            // after onClose, so in both cases the ad is requested again.
                            if (gdtAdEntity.viewGroup == null) {
                                bindGdtAd(gdtAdEntity, holder)
                            } else {
                                // A stored ad that is no longer valid adds nothing to the frame.
                                if (GdtAdLoader.isValid(gdtAdEntity.viewGroup)) {
                                    val viewGroup = gdtAdEntity.viewGroup
                                    // A view can have only one parent and addView throws
                                    // otherwise, so the view is freed by emptying the frame it was
                                    // last in.
                                    if (viewGroup?.parent != null) {
                                        (viewGroup.parent as ViewGroup).removeAllViews()
                                    }
                                    holder.frameLayout.addView(viewGroup)
                                }
                            }
                        }
                    }
                }
            } else {
                setModuleCount(0)
            }
        }
    }

    private fun inflateAdLayout(entity: AdContentEntity, holder: SmartCloudHolder) {
        // img_show_type picks the template: 1 image only, 2 image over text, 3 and 4 two images in
        // different layouts, 5 and 6 text with one image in different layouts, 7 three images; any
        // other value gives an empty View.
        when (entity.img_show_type) {
            1 -> {
                // Inflated with no parent, so the layout's own root layout params are not applied;
                // the frame supplies defaults when the view is added.
                holder.adView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_smart_cloud_only_image, null)
                holder.adView?.let {
                    // Each template's close callback dismisses the whole module.
                    holder.bindOnlyImageAd(mContext, it, entity) {
                        dismiss(holder)
                    }
                }
            }
            2 -> {
                holder.adView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_smart_cloud_banner, null)
                holder.adView?.let {
                    holder.bindAdImgUpTxtDown(mContext, it, entity) {
                        dismiss(holder)
                    }
                }
            }
            3 -> {
                holder.adView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_smart_ad_two_image_retract, null)
                holder.adView?.let {
                    holder.bindAdTwoImage(mContext, it, entity) {
                        dismiss(holder)
                    }
                }
            }
            4 -> {
                holder.adView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_smart_ad_two_image_bespread, null)
                holder.adView?.let {
                    holder.bindAdTwoImage(mContext, it, entity) {
                        dismiss(holder)
                    }
                }
            }
            5 -> {
                holder.adView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_ad_txt_left_image_right, null)
                holder.adView?.let {
                    holder.bindTxtWithImage(mContext, it, entity) {
                        dismiss(holder)
                    }
                }
            }
            6 -> {
                holder.adView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_ad_image_left_txt_right, null)
                holder.adView?.let {
                    holder.bindTxtWithImage(mContext, it, entity) {
                        dismiss(holder)
                    }
                }
            }

            7 -> {
                holder.adView =
                    LayoutInflater.from(mContext)
                        .inflate(R.layout.item_ad_three_image, null)
                holder.adView?.let {
                    holder.bindAdThreeImage(mContext, it, entity) {
                        dismiss(holder)
                    }
                }
            }
            else -> {
                holder.adView = View(mContext)
            }
        }
        // Removes the previous ad view so the frame holds only the new one.
        if (hasChildViews(holder.frameLayout)) {
            holder.frameLayout.removeAllViews()
        }
        holder.frameLayout.addView(holder.adView)
        // A tap anywhere on the frame opens link_url and reports the click to both AdStatistics
        // and CloudAdManager.
        holder.frameLayout.setOnClickListener {
            JumpUtils.jump(mContext, entity.link_url, 0)
            AdStatistics.reportClick(entity.ad_id.toString())
            CloudAdManager.reportClick(entity.ad_id, entity.ad_type, 1)
        }
    }
}
