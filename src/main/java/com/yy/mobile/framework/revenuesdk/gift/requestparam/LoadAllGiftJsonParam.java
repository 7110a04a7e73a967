/*
 * Plain mutable fields with defaults, so a caller sets only what its query needs.
 */
package com.yy.mobile.framework.revenuesdk.gift.requestparam;

import java.util.ArrayList;

/** Asks for the gift list of a channel as the backend's JSON, from a known md5 on. */
public class LoadAllGiftJsonParam {
    public int appId = 0;
    public int channelId = 0;
    public long uid = 0;
    public long sid = 0;
    public long ssid = 0;
    public long recvUid = 0;
    public int liveCategoryId = 0;
    public int version = 0;
    public String ticket = "";
    public String filterPropsTypes = "";
    /**
     * countryCode defaults to NA, unlike the other strings.
     */
    public String countryCode = "NA";
    public String lastMd5Hash = "";
    public String clientVersion = "";
    /**
     * retry starts as null, not an empty list, so a reader must check it first.
     */
    public ArrayList<Integer> retry = null;
}
