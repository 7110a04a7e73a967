/*
 * A row holder with public fields alongside getters. The two-argument constructor sets only the
 * content and id, so eventTime stays 0 until it is assigned directly.
 */
package com.rosetta.norbezo.bean;

/**
 * A row of the event table: its id, the event as JSON, and the event's time.
 */
public class RAEventDbBean {
    public int id;

    public String eventContent;

    public long eventTime;

    public RAEventDbBean() {
    }

    public RAEventDbBean(String eventContent, int id) {
        this.eventContent = eventContent;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getEventContent() {
        return eventContent;
    }

    public long getEventTime() {
        return eventTime;
    }
}
