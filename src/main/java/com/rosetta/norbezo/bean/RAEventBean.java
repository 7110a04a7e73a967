/*
 * A plain holder that the reporter fills through setters and reads through getters. Every String
 * setter passes its argument through text, so the getters never return null, and uid and eventTime
 * default to 0.
 */
package com.rosetta.norbezo.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * One reported event as it is stored (as JSON) and sent. Text fields are never null, since the wire
 * message takes no null: a missing value is "". Property values are kept as text.
 */
public class RAEventBean {
    private String appid = "";
    private String appkey = "";
    private String hdid = "";
    private String rid = "";
    private String ip = "";
    private String wifiName = "";
    private String netType = "";
    private String timezone = "";
    private String country = "";
    private long uid;
    private String eventId = "";
    private String eventSubId = "";
    /**
     * Starts empty rather than null, so getProperty never returns null.
     */
    private Map<String, String> property = new HashMap<>();
    private long eventTime;
    private String guid = "";
    private String moreinfo = "";

    /**
     * Maps null to "" and keeps any other value, including "", as it is.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    public void setAppid(String appid) {
        this.appid = text(appid);
    }

    public void setAppkey(String appkey) {
        this.appkey = text(appkey);
    }

    public void setHdid(String hdid) {
        this.hdid = text(hdid);
    }

    public void setRid(String rid) {
        this.rid = text(rid);
    }

    public void setIp(String ip) {
        this.ip = text(ip);
    }

    public void setWifiName(String wifiName) {
        this.wifiName = text(wifiName);
    }

    public void setNetType(String netType) {
        this.netType = text(netType);
    }

    public void setTimezone(String timezone) {
        this.timezone = text(timezone);
    }

    public void setCountry(String country) {
        this.country = text(country);
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setEventId(String eventId) {
        this.eventId = text(eventId);
    }

    public void setEventSubId(String eventSubId) {
        this.eventSubId = text(eventSubId);
    }

    public void setProperty(Map properties) {
        // Builds a new map rather than clearing the old one, so a map returned earlier by
        // getProperty keeps its old contents. A null argument leaves an empty map.
        property = new HashMap<>();
        if (properties != null) {
            for (Object entry : properties.entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                // Raw types let any map in. String.valueOf turns each key and value into text, so
                // 5 becomes "5" and a null key or value becomes "null". Keys with the same text,
                // such as 1 and "1", collapse into one entry, and the later one in iteration order
                // wins.
                property.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setGuid(String guid) {
        this.guid = text(guid);
    }

    public String getCountry() {
        return country;
    }

    public String getEventId() {
        return eventId;
    }

    public String getEventSubId() {
        return eventSubId;
    }

    public long getEventTime() {
        return eventTime;
    }

    public String getGuid() {
        return guid;
    }

    public String getIp() {
        return ip;
    }

    public String getMoreinfo() {
        return moreinfo;
    }

    public String getNetType() {
        return netType;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getWifiName() {
        return wifiName;
    }

    public long getUid() {
        return uid;
    }

    public Map<String, String> getProperty() {
        // Returns the live map, so changes made through it change this event.
        return property;
    }

    @Override
    public String toString() {
        // Prints only the event's identity, time and properties, leaving out the device and
        // network fields.
        return "RAEventBean{eventId=" + eventId + ", eventSubId=" + eventSubId + ", uid=" + uid
                + ", eventTime=" + eventTime + ", property=" + property + "}";
    }
}
