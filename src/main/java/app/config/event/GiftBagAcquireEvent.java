/*
 * Event for a gift-bag acquire notice, built by GiftEventDispatcher and sent as a RevenueMessage.
 */
package app.config.event;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;

public class GiftBagAcquireEvent extends RevenueMessage {

  public GiftBagAcquireEvent(int appId, int seq, GiftBagAcquireMessage giftBagAcquireMessage) {
    super(appId, seq);
  }
}
