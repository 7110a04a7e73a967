/*
 * Base SlyMessage for revenue events; subclasses pass their app id and sequence number here.
 */
package app.config.event;

import tv.athena.core.sly.SlyMessage;

public class RevenueMessage implements SlyMessage {

  public RevenueMessage(int appId, int seq) {
  }
}
