/*
 * Declares the gift API in four groups. Asynchronous requests answer through an
 * IGiftRequestCallback typed with their result class. Synchronous lookups return GiftInfo lists
 * directly. Cache-clearing calls drop stored lists. Registration calls set event listeners, a
 * reporter, the country code and the current channel. The @NonNull annotations mark the arguments
 * callers must not pass as null.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import androidx.annotation.NonNull;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.GetGiftBagInfoResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadAllGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadPackageGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.LoadReceiveGiftAmountResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.QueryCouponStoreResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.RankEntranceResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.SendGiftResult;
import com.yy.mobile.framework.revenuesdk.gift.callbackresult.ToInfoResult;
import com.yy.mobile.framework.revenuesdk.gift.reporter.IGiftReporter;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetGiftBagParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.GetToInfoParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftJsonParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadAllGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadPackageGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.LoadReceiveGiftAmountParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.QueryCouponStoreParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.RankEntranceParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParam;
import com.yy.mobile.framework.revenuesdk.gift.requestparam.SendGiftParamV2;

import java.util.List;

/** The revenue SDK's gift service: gifts, the user's accounts and props, and gift events. */
public interface IGiftService {
    void sendGiftToMultiUser(@NonNull SendGiftParamV2 param, @NonNull IGiftRequestCallback<SendGiftResult> callback);

    void sendGiftToUser(@NonNull SendGiftParam param, @NonNull IGiftRequestCallback<SendGiftResult> callback);

    /**
     * isFromServer is passed along with the request; LoadAllGiftResult carries both the parsed
     * giftList and the raw compressData.
     */
    void loadAllGift(@NonNull LoadAllGiftParam params, @NonNull IGiftRequestCallback<LoadAllGiftResult> callback, boolean isFromServer);

    /**
     * Takes the same kind of request as loadAllGift, but the result is a String rather than parsed
     * gifts.
     */
    void loadAllGiftJsonData(@NonNull LoadAllGiftJsonParam params, @NonNull IGiftRequestCallback<String> callback, boolean isFromServer);

    GiftInfo findGiftById(int propsId);

    GiftInfo findGiftById(int propsId, int usedChannel);

    List<GiftInfo> getAllGift(int channelId);

    List<GiftInfo> getAllGift(int channelId, int liveCategoryId);

    void clearAllGiftCache();

    /**
     * Clearing removes either every list or only the list of one channel and category pair.
     */
    void clearGiftCacheByChannelAndCategoryId(int channelId, int categoryId);

    List<GiftInfo> getAllChannelGift();

    void loadPackageGift(@NonNull LoadPackageGiftParam params, @NonNull IGiftRequestCallback<LoadPackageGiftResult> callback);

    void loadReceiveGiftAmount(@NonNull LoadReceiveGiftAmountParam params, @NonNull IGiftRequestCallback<LoadReceiveGiftAmountResult> callback);

    /**
     * ToInfoResult bundles the accounts, props, period amounts and minAmountLimit in one reply.
     */
    void getToInfo(@NonNull GetToInfoParam params, @NonNull IGiftRequestCallback<ToInfoResult> callback);

    void getRankEntranceInfo(@NonNull RankEntranceParam params, @NonNull IGiftRequestCallback<RankEntranceResult> callback);

    /**
     * QueryCouponStoreResult gives one page, with its coupon list as a JSON string.
     */
    void queryUserCouponStore(@NonNull QueryCouponStoreParam param, @NonNull IGiftRequestCallback<QueryCouponStoreResult> callback);

    /**
     * GetGiftBagInfoResult mirrors the fields of the gift bag reply parsed by GetGiftBagResponse,
     * without seq, result and message.
     */
    void getGiftBagInfo(@NonNull GetGiftBagParam param, @NonNull IGiftRequestCallback<GetGiftBagInfoResult> callback);

    void setCountryCode(String countryCode);

    /**
     * Listeners added here receive the IGiftEventCallback pushes until they are passed to
     * removeGiftEventCallback.
     */
    void addGiftEventCallback(@NonNull IGiftEventCallback callback);

    void removeGiftEventCallback(@NonNull IGiftEventCallback callback);

    void setCurrentUsedChannel(int channelId);

    void registerGiftReporter(IGiftReporter giftReporter);
}
