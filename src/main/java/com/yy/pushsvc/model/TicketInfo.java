/*
 * Holds an account name, a ticket type and the ticket itself in public final fields, fixed when
 * the object is built.
 */
package com.yy.pushsvc.model;

/**
 * An account to bind to the device's push token, with the ticket that proves it.
 */
public class TicketInfo {
    public final String account;
    public final int ticketType;
    public final String ticket;

    public TicketInfo(String account, int ticketType, String ticket) {
        this.account = account;
        this.ticketType = ticketType;
        this.ticket = ticket;
    }
}
