/*
 * Event for a gift broadcast, built by GiftEventDispatcher and sent as a RevenueMessage.
 */
package app.config.event;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;

public class GiftBroEvent extends RevenueMessage {

  public GiftBroEvent(int appId, int seq, GiftBroInfo giftBroInfo) {
    super(appId, seq);
  }
}
