/*
 * Event for a finished gift combo, built by GiftEventDispatcher and sent as a RevenueMessage.
 */
package app.config.event;

import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;

public class GiftComboFinishEvent extends RevenueMessage {

  public GiftComboFinishEvent(int appId, int seq, GiftComboFinishInfo giftComboFinishInfo) {
    super(appId, seq);
  }
}
