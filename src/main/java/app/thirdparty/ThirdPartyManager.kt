/*
 * Routes third-party sign-in requests to one handler per product and relays the outcome to a
 * single registered listener, with a metrics report for each step. `thirdParty` and
 * `thirdPartyBySdkApi` check the activity, hook its activity results into `activityResultCallback`
 * and start the handler with this object as its listener. The handler then calls back `onCancel`,
 * `onTPLFailed` or `onTPLSuccess`, which forward to `eventListener` and finish the handler.
 * `currentHandler` is the one shared handler: `getHandler` reuses it only while the requested
 * product matches and otherwise replaces it.
 */
package app.thirdparty

import android.app.Activity
import android.content.Intent
import app.empty.log.core.Logger
import app.util.metrics.MetricsReporter
import app.thirdparty.facebook.FacebookLogin
import app.thirdparty.google.GoogleLogin
import app.thirdparty.login.ThirdPartyUserInfo
import app.thirdparty.twitter.TwitterLogin
import tv.athena.core.interceptor.ActivityResultCallback
import tv.athena.platform.components.AeFragmentActivity
import tv.athena.thirdparty.api.IThirdParty
import tv.athena.thirdparty.api.IThirdPartyActivity
import tv.athena.thirdparty.api.IThirdPartyListener
import tv.athena.thirdparty.api.IThirdPartyTakeANumberListener
import tv.athena.thirdparty.api.ThirdPartyFailResult
import tv.athena.thirdparty.api.ThirdPartyProduct
import tv.athena.thirdparty.impl.instagram.InstagramLogin
import tv.athena.thirdparty.impl.kakao.KaKaoLogin
import tv.athena.thirdparty.impl.line.LineLogin
import tv.athena.thirdparty.impl.naver.NaverLogin
import tv.athena.thirdparty.impl.qq.QQLogin
import tv.athena.thirdparty.impl.snapchat.SnapChatLogin
import tv.athena.thirdparty.impl.twitch.TwitchLogin
import tv.athena.thirdparty.impl.unbind.UnbindLogin
import tv.athena.thirdparty.impl.vk.VKLogin
import tv.athena.thirdparty.impl.wechat.WeChatLogin
import tv.athena.thirdparty.impl.weibo.WeiBoLogin

object ThirdPartyManager : IThirdParty, IThirdPartyListener {
    private val logTag = "ThirdPartyImpl"

    /**
     * Outer listener set by `setEventListener`; while it is null, outcomes are still logged and
     * reported but go nowhere else.
     */
    private var eventListener: IThirdPartyListener? = null

    /**
     * Cached handler for the product in progress; activity results and activity destruction are
     * routed only to this handler.
     */
    private var currentHandler: ThirdPartyProductHandler? = null

    /**
     * 埋点id
     */
    private var statsId: Int = 50228

    // 设置埋点id
    fun setStatsId(id: Int) {
        this.statsId = id
    }

    // 等待注册三方的产品类型
    private val pendingProducts = mutableListOf<ThirdPartyProduct>()

    // 初始要注册三方的产品类型
    fun initProducts(products: List<ThirdPartyProduct>) {
        // Registers this object with the login-side manager and the stub before the loop, so both
        // already hold it while handlers are built.
        pendingProducts.addAll(products)
        app.thirdparty.login.ThirdPartyManager.setThirdParty(this)
        ThirdPartyStub.attachThirdParty(this)

        // Each product's handler is built uncached and released at once; a throw for one product
        // is logged and the loop moves on to the next.
        pendingProducts.forEach {
            try {
                // 创建不缓存的handler
                resolveHandler(it, false)?.onRelease()
            } catch (t: Throwable) {
                Logger.error(logTag, "init $it product error.", t)
            }
        }
    }

    override fun thirdParty(activity: AeFragmentActivity, thirdPartyProduct: ThirdPartyProduct) {
        thirdParty(activity as Activity, thirdPartyProduct)
    }

    /**
     * An `AeFragmentActivity` is always wrapped, even if it also implements `IThirdPartyActivity`;
     * any other activity type throws `IllegalArgumentException`, so callers fail before a handler
     * starts.
     */
    fun wrapActivity(activity: Activity): IThirdPartyActivity {
        if (activity is AeFragmentActivity || activity is IThirdPartyActivity) {
            if (activity is AeFragmentActivity) {
                return ThirdPartyActivityWrapper(activity)
            }
            return activity as IThirdPartyActivity
        }
        throw IllegalArgumentException("activity must extends AeFragmentActivity or implements IThirdPartyActivity ")
    }

    override fun thirdParty(activity: Activity, thirdPartyProduct: ThirdPartyProduct) {
        Logger.debug(logTag, "start thirdParty $thirdPartyProduct")
        val wrapperActivity = wrapActivity(activity)
        // The interceptor is registered before the handler starts, so the result of any activity
        // the handler launches reaches `currentHandler`.
        wrapperActivity.registerActivityResultInterceptor(activityResultCallback)

        // Passing this object as the listener sends the handler's outcome back through `onCancel`,
        // `onTPLFailed` or `onTPLSuccess`. For `GOOGLE` the click event name is "thirdParty"
        // followed by the product key.
        getHandler(thirdPartyProduct)?.start(activity, this)
        // 点击上报
        MetricsReporter.report(statsId, "thirdParty" + thirdPartyProduct.key, "click", 1L)
    }

    // 使用第三方SDK提供的api登录，initializeData 传给对应的handler
    override fun <T> thirdPartyBySdkApi(
        activity: Activity,
        thirdPartyProduct: ThirdPartyProduct,
        initializeData: T
    ) {
        wrapActivity(activity)
        val wrapperActivity = wrapActivity(activity)
        wrapperActivity.registerActivityResultInterceptor(activityResultCallback)

        // Unlike `thirdParty`, this calls `prepare` with the caller's data instead of `start`.
        getHandler(thirdPartyProduct)?.prepare(activity, this, initializeData)
        // 点击上报
        MetricsReporter.report(statsId, "thirdPartyBySdkApi" + thirdPartyProduct.key, "click", 1L)
    }

    override fun <T> thirdPartyBySdkApi(
        activity: AeFragmentActivity,
        thirdPartyProduct: ThirdPartyProduct,
        initializeData: T
    ) {
        thirdPartyBySdkApi(activity as Activity, thirdPartyProduct, initializeData)
    }

    // 解绑
    override fun unBindThirdToken(
        activity: Activity,
        appId: String,
        deviceId: String,
        otpTicket: String,
        region: String,
        clientSys: String,
        thirdPartyProduct: ThirdPartyProduct,
        oauthUrl: String
    ) {
        // Used only for its type check, which throws before the unbind starts if the activity is
        // unsuitable.
        wrapActivity(activity)
        val unBinder =
            UnbindLogin(thirdPartyProduct, appId, deviceId, otpTicket, region, clientSys, oauthUrl)
        unBinder.unBindProduct(activity)
    }


    override fun unBindThirdToken(
        activity: AeFragmentActivity,
        appId: String,
        deviceId: String,
        otpTicket: String,
        region: String,
        clientSys: String,
        thirdPartyProduct: ThirdPartyProduct,
        oauthUrl: String
    ) {
        unBindThirdToken(
            activity as Activity,
            appId, deviceId, otpTicket, region, clientSys, thirdPartyProduct, oauthUrl
        )
    }

    /**
     * When the hosting activity is destroyed, the cached handler is finished; with no handler
     * cached, results report unhandled (false).
     */
    private val activityResultCallback = object : ActivityResultCallback {
        override fun onDestroy() {
            currentHandler?.onFinish()
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
            Logger.debug(logTag, "mActivityResultCallback")
            return currentHandler?.handleActivityResult(requestCode, resultCode, data) ?: false
        }
    }

    override fun takeANumber(
        activity: AeFragmentActivity,
        thirdPartyProduct: ThirdPartyProduct,
        listener: IThirdPartyTakeANumberListener
    ) {
        takeANumber(activity as Activity, thirdPartyProduct, listener)
    }

    override fun takeANumber(
        activity: Activity,
        thirdPartyProduct: ThirdPartyProduct,
        listener: IThirdPartyTakeANumberListener
    ) {
        // Does not register the result interceptor or report a metric, unlike the sign-in entry
        // points.
        getHandler(thirdPartyProduct)?.requestTakeANumber(activity, listener)
    }

    override fun setEventListener(listener: IThirdPartyListener) {
        this.eventListener = listener
    }

    override fun removeEventListener() {
        this.eventListener = null
    }

    fun getHandler(product: ThirdPartyProduct): ThirdPartyProductHandler? {
        return resolveHandler(product, true)
    }

    /**
     * With `needCreate` false, a new handler is built and returned uncached every time. With true,
     * the cached handler is reused when its product matches; for example, a cached `GOOGLE`
     * handler asked for `FACEBOOK` is replaced by a new `FacebookLogin`. The old handler is not
     * finished here.
     */
    fun resolveHandler(
        product: ThirdPartyProduct,
        needCreate: Boolean // 不需要缓存时，仅仅获取handler
    ): ThirdPartyProductHandler? {
        if (!needCreate || currentHandler == null || currentHandler?.product != product) {
            val handler: ThirdPartyProductHandler = when (product) {
                ThirdPartyProduct.FACEBOOK -> {
                    FacebookLogin(product)
                }

                ThirdPartyProduct.GOOGLE -> {
                    GoogleLogin(product)
                }

                ThirdPartyProduct.TWITTER -> {
                    TwitterLogin(product)
                }

                ThirdPartyProduct.INSTAGRAM -> {
                    InstagramLogin(product)
                }

                ThirdPartyProduct.TWITCH -> {
                    TwitchLogin(product)
                }

                ThirdPartyProduct.VK -> {
                    VKLogin(product)
                }

                ThirdPartyProduct.LINE -> {
                    LineLogin(product)
                }

                ThirdPartyProduct.WEIBO -> {
                    WeiBoLogin(product)
                }

                ThirdPartyProduct.QQ -> {
                    QQLogin(product)
                }

                ThirdPartyProduct.WECHAT -> {
                    WeChatLogin(product)
                }

                ThirdPartyProduct.KAKAO -> {
                    KaKaoLogin(product)
                }

                ThirdPartyProduct.NAVER -> {
                    NaverLogin(product)
                }

                ThirdPartyProduct.SNAPCHAT -> {
                    SnapChatLogin(product)
                }

                else -> {
                    UnsupportedThirdPartyHandler(product)
                }
            }
            if (!needCreate) {
                return handler
            }
            currentHandler = handler
        }
        return currentHandler
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent): Boolean {
        return activityResultCallback.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * `getHandler` can replace the cached handler if it belongs to a different product, so the
     * finished handler may be a new one.
     */
    override fun onCancel(product: ThirdPartyProduct) {
        Logger.debug(logTag, "onCancel product $product")
        eventListener?.onCancel(product)
        getHandler(product)?.onFinish()

        // 取消统计上报
        MetricsReporter.report(statsId, "thirdParty" + product.key, "cancel", 1L)
    }


    override fun onTPLFailed(
        product: ThirdPartyProduct,
        result: ThirdPartyFailResult,
        error: Throwable
    ) {
        Logger.debug(logTag, "onTPLFailed product $product, error:, $error")
        eventListener?.onTPLFailed(product, result, error)
        // Each call goes through `getHandler`, so both reach the same cached handler: logout
        // first, then finish.
        getHandler(product)?.logout()
        getHandler(product)?.onFinish()

        // 失败统计上报
        MetricsReporter.report(statsId, "thirdParty" + product.key, "fail", 1L)
    }

    override fun onTPLSuccess(product: ThirdPartyProduct, userInfo: ThirdPartyUserInfo) {
        Logger.debug(logTag, "onTPLSuccess product $product, userInfo $userInfo")
        eventListener?.onTPLSuccess(product, userInfo)
        getHandler(product)?.onFinish()

        // 成功统计上报
        MetricsReporter.report(statsId, "thirdParty" + product.key, "suc", 1L)
    }

    /**
     * `NONE` logs out whatever handler is cached and clears it; any other product goes through
     * `getHandler`, which may build and cache a handler just to log it out.
     */
    override fun logout(product: ThirdPartyProduct) {
        Logger.debug(logTag, "logout, $product")
        if (product != ThirdPartyProduct.NONE) {
            getHandler(product)?.logout()
        } else {
            currentHandler?.logout()
            currentHandler = null
        }
    }
}
