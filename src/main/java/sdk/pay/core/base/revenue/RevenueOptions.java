/*
 * A mutable settings object for one app id: fields start at their declared defaults,
 * RevenueOptionsBuilder writes them directly, and build() returns that same instance.
 * RevenueManager reads the getters once when it creates the services, while RevenueContextProvider
 * keeps the reference. So setters called later are seen through the provider but not by services
 * already built.
 */
package sdk.pay.core.base.revenue;

import android.content.Context;

import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;
import com.yy.mobile.framework.revenuesdk.baseapi.data.IRevenueDataSender;

import app.config.SdkConfig;

/**
 * How the revenue SDK of one app id works: the user's channels and currency, the backend's service
 * names or HTTP url, and the data sender that reaches it. RevenueService changes the protocol and
 * the sender when it switches transport.
 */
public class RevenueOptions {
    private long uid;
    private int usedChannel;
    private int currencyType;
    /**
     * Strings default to "", but the builder's setters accept null, and the getters then return
     * null.
     */
    private String countryCode = "";
    private String channel = "";
    /**
     * Null until set; RevenueManager passes it to both services as it is.
     */
    private IRevenueDataSender dataSender;
    /**
     * With a null context, RevenueManager still builds the services but never starts the risk SDK.
     */
    private Context appContext;
    private String qingxinChannel = "";
    private String serviceName = "";
    private String funcName = "";
    private boolean encrypted;
    private boolean needCacheData;
    private String locale = "";
    private String sdkVersion = "";
    /**
     * May be null; RevenueManager then uses "" as the client version and passes no reporter.
     */
    private SdkConfig sdkConfig;
    private int timeout;
    /**
     * Stays SERVICE unless the builder or setProtocolType sets another type.
     */
    private ProtocolType protocolType = ProtocolType.SERVICE;
    private String deviceId = "";
    private String appKey = "";
    private String httpUrl = "";
    private String middleChannel = "";
    /**
     * A boxed Long, so setMiddleUid(null) stores null over the 0 default.
     */
    private Long middleUid = 0L;

    public int getUsedChannel() {
        return usedChannel;
    }

    public int getCurrencyType() {
        return currencyType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getChannel() {
        return channel;
    }

    public IRevenueDataSender getDataSender() {
        return dataSender;
    }

    public void setDataSender(IRevenueDataSender dataSender) {
        // This replaces the reference here only. Services already built keep the sender they were
        // given until Revenue.updateConfig hands them this one.
        this.dataSender = dataSender;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getQingxinChannel() {
        return qingxinChannel;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        // Changing the service or function name after createRevenue does not reach the services,
        // which received the old strings when they were built.
        this.serviceName = serviceName;
    }

    public String getFuncName() {
        return funcName;
    }

    public void setFuncName(String funcName) {
        this.funcName = funcName;
    }

    public String getLocale() {
        return locale;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public void setMiddleChannel(String middleChannel) {
        this.middleChannel = middleChannel;
    }

    public void setMiddleUid(Long middleUid) {
        this.middleUid = middleUid;
    }

    public static final class RevenueOptionsBuilder {
        /**
         * The one instance this builder fills; every setter writes into it.
         */
        private final RevenueOptions options = new RevenueOptions();

        /**
         * Each newBuilder call starts from a fresh RevenueOptions with the declared defaults.
         */
        public static RevenueOptionsBuilder newBuilder() {
            return new RevenueOptionsBuilder();
        }

        public RevenueOptionsBuilder setUid(long uid) {
            // Each setter returns this, so calls chain, and a repeated setter keeps the last
            // value.
            options.uid = uid;
            return this;
        }

        public RevenueOptionsBuilder setUsedChannel(int usedChannel) {
            options.usedChannel = usedChannel;
            return this;
        }

        public RevenueOptionsBuilder setCurrencyType(int currencyType) {
            options.currencyType = currencyType;
            return this;
        }

        public RevenueOptionsBuilder setCountryCode(String countryCode) {
            options.countryCode = countryCode;
            return this;
        }

        public RevenueOptionsBuilder setChannel(String channel) {
            options.channel = channel;
            return this;
        }

        public RevenueOptionsBuilder setDataSender(IRevenueDataSender dataSender) {
            options.dataSender = dataSender;
            return this;
        }

        public RevenueOptionsBuilder setAppContext(Context appContext) {
            options.appContext = appContext;
            return this;
        }

        public RevenueOptionsBuilder setQingxinChannel(String qingxinChannel) {
            options.qingxinChannel = qingxinChannel;
            return this;
        }

        public RevenueOptionsBuilder setServiceName(String serviceName) {
            options.serviceName = serviceName;
            return this;
        }

        public RevenueOptionsBuilder setFuncName(String funcName) {
            options.funcName = funcName;
            return this;
        }

        public RevenueOptionsBuilder setEncrypted(boolean encrypted) {
            options.encrypted = encrypted;
            return this;
        }

        public RevenueOptionsBuilder setNeedCacheData(boolean needCacheData) {
            options.needCacheData = needCacheData;
            return this;
        }

        public RevenueOptionsBuilder setLocale(String locale) {
            options.locale = locale;
            return this;
        }

        public RevenueOptionsBuilder setSdkVersion(String sdkVersion) {
            options.sdkVersion = sdkVersion;
            return this;
        }

        public RevenueOptionsBuilder setSdkConfig(SdkConfig sdkConfig) {
            options.sdkConfig = sdkConfig;
            return this;
        }

        public RevenueOptionsBuilder setTimeout(int timeout) {
            options.timeout = timeout;
            return this;
        }

        public RevenueOptionsBuilder setProtocolType(ProtocolType protocolType) {
            options.protocolType = protocolType;
            return this;
        }

        public RevenueOptionsBuilder setDeviceId(String deviceId) {
            options.deviceId = deviceId;
            return this;
        }

        public RevenueOptionsBuilder setAppKey(String appKey) {
            options.appKey = appKey;
            return this;
        }

        public RevenueOptions build() {
            // Returns the builder's own instance, not a copy: calling build twice yields the same
            // object, and setters used after build still change it.
            return options;
        }
    }
}
