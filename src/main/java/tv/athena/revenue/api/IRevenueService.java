/*
 * Contract for a revenue module. It creates SDK instances per app id, either from a request or
 * from a long parameter list, and looks them up. It also subscribes to broadcast groups, keeps a
 * list of extra accepted sender hosts, and switches an instance between the service route and
 * HTTP. RevenueService is the implementation in this document.
 */
package tv.athena.revenue.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yy.mobile.framework.revenuesdk.IRevenue;
import com.yy.mobile.framework.revenuesdk.baseapi.ProtocolType;

import java.util.List;

import app.config.RevenueRequest;
import app.config.SdkConfig;

public interface IRevenueService {

    void initRevenue(RevenueRequest request);

    /**
     * In RevenueService this changes only the middle-layer uid and channel of an instance that
     * already exists.
     */
    void updateMiddleRevenueConfig(int appId, Long uid, String channel);

    @Deprecated
    IRevenue initRevenue(int appId, String appKey, long uid, int usedChannel, String qingxinChannel, int currencyType, String countryCode, String channel, String locale,
                         String sdkVersion, String deviceId, boolean isEncrypted, boolean isNeedCacheData, IHttpDataSender dataSender, ProtocolType protocolType, int timeoutOfSeconds, SdkConfig sdkConfig);

    void subscribeBroadcast(long groupType, long groupId);

    void unSubscribeBroadcast(long groupType, long groupId);

    IRevenue getRevenue(int currentAppId);

    void addFilterService(String host);

    void removeFilterService(String host);

    void switchToService(int appId, @NonNull String serviceName, @NonNull String funcName);

    void switchToHttp(int appId, @NonNull String url, @Nullable IHttpDataSender dataSender);

    @Deprecated
    void initService(String serviceName, String funcName, String hdid);

    IMiddleRevenue getMiddleRevenue();

    List<IRevenue> getAllRevenue();
}
