/*
 * Event for a gift-bag add notice, built by GiftEventDispatcher and sent as a RevenueMessage.
 */
package app.config.event;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;

public class GiftBagAddEvent extends RevenueMessage {

  public GiftBagAddEvent(int appId, int seq, GiftBagAddMessage giftBagAddMessage) {
    super(appId, seq);
  }
}
