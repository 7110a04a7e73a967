/*
 * Builds a request configuration for the revenue SDK. A caller chains setters on
 * RevenueRequestBuilder, then build() hands the builder to the private constructor. The
 * constructor's init block reads each builder field through the builder's getters and copies it
 * into the matching private field. After construction the request exposes only getters, so its
 * values stay as they were at build time. Fields the caller never sets keep their declared
 * defaults: zero for numbers, an empty string for text, false for flags, null for the optional
 * references and ProtocolType.SERVICE for the protocol.
 */
package app.config

import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType

import tv.athena.revenue.api.IHttpDataSender

/**
 * The constructor is private, so build() is the only way to get an instance, and every value comes
 * from the given builder rather than from separate arguments.
 */
class RevenueRequest private constructor(builder: RevenueRequestBuilder) {
    private var appId = 0
    private var appKey = ""
    private var timeoutMs = 0
    private var deviceId: String = ""
    private var maxRetries = 0
    private var locale = ""
    private var sdkVersion = ""
    private var channel = ""
    private var country = ""
    private var serverName = ""
    private var functionName = ""
    private var httpUrl: String = ""
    /**
     * SERVICE here is overwritten in init by the builder's value, which is also SERVICE unless
     * setProtocolType was called.
     */
    private var protocolType: ProtocolType = ProtocolType.SERVICE
    /** 是否加密 */
    private var encrypted = false
    /** 是否开启缓存 */
    private var cacheEnabled = false

    /** 自定义数据发送器 */
    private var dataSender: IHttpDataSender? = null
    private var bizType = 0
    private var usedChannel = 0
    private var currencyType = 0
    private var clientVersion = ""

    /** 备用host，未配置可传null */
    private var backupUrls: List<String>? = null

    /** sdk配置 */
    private var sdkConfig: SdkConfig? = null

    /**
     * The property initializers above run first, in declaration order, and then this block
     * overwrites every one of them from the builder. Plain values are copied, but dataSender,
     * backupUrls and sdkConfig copy only the reference, so the request shares those objects with
     * the builder and with any other holder.
     */
    init {
        appId = builder.getAppId()
        appKey = builder.getAppKey()
        timeoutMs = builder.getTimeoutMs()
        deviceId = builder.getDeviceId()
        maxRetries = builder.getMaxRetries()
        locale = builder.getLocale()
        sdkVersion = builder.getSdkVersion()
        channel = builder.getChannel()
        country = builder.getCountry()
        serverName = builder.getServerName()
        functionName = builder.getFunctionName()
        httpUrl = builder.getHttpUrl()
        protocolType = builder.getProtocolType()
        encrypted = builder.isEncrypted()
        cacheEnabled = builder.isCacheEnabled()
        dataSender = builder.getDataSender()
        bizType = builder.getBizType()
        usedChannel = builder.getUsedChannel()
        currencyType = builder.getCurrencyType()
        clientVersion = builder.getClientVersion()
        backupUrls = builder.getBackupUrls()
        sdkConfig = builder.getSdkConfig()
    }

    /**
     * Mutable collector that mirrors the request's fields and defaults one for one, and the
     * request reads it only while being constructed. Setter calls made after build() therefore
     * change later builds but not requests already built.
     */
    class RevenueRequestBuilder {
        private var appId = 0
        private var appKey = ""
        private var timeoutMs = 0
        private var deviceId: String = ""
        private var maxRetries = 0
        private var locale = ""
        private var sdkVersion = ""
        private var channel = ""
        private var country = ""
        private var serverName = ""
        private var functionName = ""
        private var httpUrl: String = ""
        private var protocolType: ProtocolType = ProtocolType.SERVICE
        /** 是否加密 */
        private var encrypted = false
        /** 是否开启缓存 */
        private var cacheEnabled = false

        /** 自定义数据发送器 */
        private var dataSender: IHttpDataSender? = null
        private var bizType = 0
        private var usedChannel = 0
        private var currencyType = 0
        private var clientVersion = ""

        /** 备用host，未配置可传null */
        private var backupUrls: List<String>? = null

        /** sdk配置 */
        private var sdkConfig: SdkConfig? = null

        /**
         * Each setter stores its argument and, through apply, returns this same builder so calls
         * can be chained, e.g. setAppId(1).setTimeoutMs(5000).build(). If the same setter is
         * called twice, only the last value is kept.
         */
        fun setAppId(appId: Int) = apply { this.appId = appId }
        fun setHttpUrl(httpUrl: String) = apply { this.httpUrl = httpUrl }
        fun setProtocolType(protoType: ProtocolType) = apply { this.protocolType = protoType }
        fun setServerName(serverName: String) = apply { this.serverName = serverName }
        fun setFunctionName(functionName: String) = apply { this.functionName = functionName }
        /**
         * Stores the hdid argument as deviceId, which both getDeviceId() functions return.
         */
        fun setDeviceId(hdid: String) = apply { this.deviceId = hdid }
        fun setTimeoutMs(timeoutMs: Int) = apply { this.timeoutMs = timeoutMs }
        fun setMaxRetries(maxRetries: Int) = apply { this.maxRetries = maxRetries }
        fun setCountry(country: String) = apply { this.country = country }
        fun setSdkVersion(version: String) = apply { this.sdkVersion = version }
        fun setBizType(bizType: Int) = apply { this.bizType = bizType }
        /**
         * Accepts null, which leaves the built request without an SdkConfig.
         */
        fun setSdkConfig(sdkConfig: SdkConfig?) = apply { this.sdkConfig = sdkConfig }
        fun setUsedChannel(usedChannel: Int) = apply { this.usedChannel = usedChannel }
        fun setCurrencyType(currencyType: Int) = apply { this.currencyType = currencyType }
        fun setClientVersion(clientVersion: String) = apply { this.clientVersion = clientVersion }

        /**
         * Can be called more than once, and each call creates a new RevenueRequest from the
         * builder's current values.
         */
        fun build(): RevenueRequest {
            return RevenueRequest(this)
        }
        /**
         * The request's init block reads these getters, so renaming or removing one breaks
         * construction.
         */
        fun getAppId(): Int = appId
        fun getAppKey(): String = appKey
        fun getHttpUrl(): String = httpUrl
        fun getProtocolType(): ProtocolType = protocolType
        fun getTimeoutMs(): Int = timeoutMs
        fun getDeviceId(): String = deviceId
        fun getMaxRetries(): Int = maxRetries
        fun getLocale(): String = locale
        fun getSdkVersion(): String = sdkVersion
        fun getChannel(): String = channel
        fun getCountry(): String = country
        fun getServerName(): String = serverName
        fun getFunctionName(): String = functionName
        fun isEncrypted(): Boolean = encrypted
        fun isCacheEnabled(): Boolean = cacheEnabled
        fun getDataSender(): IHttpDataSender? = dataSender
        fun getBizType(): Int = bizType
        fun getBackupUrls(): List<String>? = backupUrls
        fun getSdkConfig(): SdkConfig? = sdkConfig
        fun getUsedChannel(): Int = usedChannel
        fun getCurrencyType(): Int = currencyType
        fun getClientVersion(): String = clientVersion
    }

    /**
     * No member of the request writes these fields after init, so each getter returns the value
     * copied at build time.
     */
    fun getAppId(): Int = appId
    fun getAppKey(): String = appKey
    fun getHttpUrl(): String = httpUrl
    fun getProtocolType(): ProtocolType = protocolType
    fun getTimeoutMs(): Int = timeoutMs
    fun getDeviceId(): String = deviceId
    fun getMaxRetries(): Int = maxRetries
    fun getLocale(): String = locale
    fun getSdkVersion(): String = sdkVersion
    fun getChannel(): String = channel
    fun getCountry(): String = country
    fun getServerName(): String = serverName
    fun getFunctionName(): String = functionName
    fun isEncrypted(): Boolean = encrypted
    fun isCacheEnabled(): Boolean = cacheEnabled
    fun getDataSender(): IHttpDataSender? = dataSender
    fun getBizType(): Int = bizType
    fun getBackupUrls(): List<String>? = backupUrls
    fun getSdkConfig(): SdkConfig? = sdkConfig
    fun getUsedChannel(): Int = usedChannel
    fun getCurrencyType(): Int = currencyType
    fun getClientVersion(): String = clientVersion
}
