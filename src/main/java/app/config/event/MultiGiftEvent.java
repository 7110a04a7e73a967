/*
 * Event for a multi-gift broadcast, built by GiftEventDispatcher and sent as a RevenueMessage.
 */
package app.config.event;

import com.yy.mobile.framework.revenuesdk.gift.bean.MultiGiftInfo;

public class MultiGiftEvent extends RevenueMessage {

  public MultiGiftEvent(int appId, int seq, MultiGiftInfo multiGiftInfo) {
    super(appId, seq);
  }
}
