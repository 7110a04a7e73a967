/*
 * Keeps gift lists keyed by the string channel_category, with a parallel map of the md5 each list
 * came with. updateGiftList fills both maps at once and posts a disk write to the work handler.
 * loadGiftListFromCache posts a disk read to the same handler and fills the maps only when it
 * runs, so its result is not visible when the call returns. Lookups read memory only.
 */
package com.yy.mobile.framework.revenuesdk.gift;

import android.content.Context;
import android.os.Handler;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.protocol.GetPropsByAppIdResponse;
import com.yy.mobile.framework.revenuesdk.gift.util.GiftCacheInfoUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The gift lists by channel and live category, with the md5 of each, kept in memory and written to
 * disk on the work thread; a list is read back from disk when the backend cannot give it.
 */
public class GiftCache {
    private final Context context;
    private final Handler workHandler;
    /**
     * The channel used by the one-argument findGiftById.
     */
    private final int usedChannel;
    private final Map<String, List<GiftInfo>> lists = new ConcurrentHashMap<>();
    private final Map<String, String> md5s = new ConcurrentHashMap<>();

    public GiftCache(int appId, Context context, Handler workHandler, int usedChannel) {
        this.context = context;
        this.workHandler = workHandler;
        this.usedChannel = usedChannel;
    }

    private static String key(int channelId, int categoryId) {
        // For example, channel 12 and category 3 give the key 12_3.
        return channelId + "_" + categoryId;
    }

    public List<GiftInfo> getGiftList(int channelId, int categoryId) {
        return lists.get(key(channelId, categoryId));
    }

    public String getLastMd5Hash(int channelId, int categoryId) {
        String md5 = md5s.get(key(channelId, categoryId));
        // Returns an empty string, not null, when no list is held for the key.
        return md5 == null ? "" : md5;
    }

    public GiftInfo findGiftById(int propsId) {
        return findGiftById(propsId, usedChannel);
    }

    public GiftInfo findGiftById(int propsId, int channelId) {
        for (Map.Entry<String, List<GiftInfo>> entry : lists.entrySet()) {
            // Matches every category of one channel: for channel 1 the prefix 1_ matches 1_3 but
            // not 12_3. Map iteration order is not fixed, so when several categories hold the same
            // propsId, it is not defined which one is returned.
            if (entry.getKey().startsWith(channelId + "_")) {
                for (GiftInfo gift : entry.getValue()) {
                    if (gift.propsId == propsId) {
                        return gift;
                    }
                }
            }
        }
        return null;
    }

    public void clearAllGiftCache() {
        lists.clear();
        md5s.clear();
    }

    public void clearGiftCacheByChannelAndCategoryId(int channelId, int categoryId) {
        lists.remove(key(channelId, categoryId));
        md5s.remove(key(channelId, categoryId));
    }

    public void updateGiftList(int channelId, int categoryId, List<GiftInfo> giftList, String urlPrefix, String compressData, String md5) {
        // ConcurrentHashMap rejects nulls, so giftList and md5 must not be null; memory is updated
        // before the disk write is queued.
        lists.put(key(channelId, categoryId), giftList);
        md5s.put(key(channelId, categoryId), md5);
        GiftCacheInfo info = new GiftCacheInfo();
        info.usedChannel = channelId;
        info.liveCategoryId = categoryId;
        info.compressData = compressData;
        info.urlPrefix = urlPrefix;
        info.md5 = md5;
        // The info snapshot is built on the caller's thread and written later on the work thread.
        workHandler.post(() -> GiftCacheInfoUtil.writeGiftCacheInfoData(context, info));
    }

    public void loadGiftListFromCache(int channelId, int categoryId) {
        workHandler.post(() -> {
            GiftCacheInfo info = GiftCacheInfoUtil.readGiftCacheInfoData(context, channelId, categoryId);
            // A missing file, or one with no gift data, leaves memory untouched; otherwise the
            // parsed list replaces whatever is held for the key.
            if (info != null && !info.compressData.isEmpty()) {
                lists.put(key(channelId, categoryId),
                        GetPropsByAppIdResponse.parseGiftList(info.compressData, info.urlPrefix, channelId, categoryId));
                md5s.put(key(channelId, categoryId), info.md5);
            }
        });
    }
}
