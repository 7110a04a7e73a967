/*
 * Receives gift and wallet callbacks from the revenue SDK as an IGiftEventCallback and republishes
 * each one through SlyBridgeFacade.Companion.sendMessage. Every callback wraps its app id,
 * sequence number and payload in the event class that matches it, such as GiftBagAcquireEvent or
 * PackageWalletUpdateEvent. It calls sendMessage on the thread that delivered the callback and
 * does no filtering. getInstance hands out one shared instance.
 */
package app.revenue.sender;

import com.yy.mobile.framework.revenuesdk.gift.IGiftEventCallback;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAcquireMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBagAddMessage;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftBroInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.GiftComboFinishInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.MultiGiftInfo;
import com.yy.mobile.framework.revenuesdk.gift.bean.PackageWalletUpdateMessage;

import app.config.event.GiftBagAcquireEvent;
import app.config.event.GiftBagAddEvent;
import app.config.event.GiftBroEvent;
import app.config.event.GiftComboFinishEvent;
import app.config.event.MultiGiftEvent;
import app.config.event.PackageWalletUpdateEvent;
import app.sly.SlyBridgeFacade;

public class GiftEventDispatcher implements IGiftEventCallback{

  /**
   * Created lazily on the first getInstance call; read it through getInstance so that the creation
   * happens under the class lock.
   */
  public static GiftEventDispatcher sInstance;

  /**
   * Locks on the class object on every call, so the first call creates the instance exactly once
   * even when threads race. Later calls return the same object.
   */
  public static GiftEventDispatcher getInstance() {
    synchronized (GiftEventDispatcher.class) {
      if (sInstance == null) {
        sInstance = new GiftEventDispatcher();
      }
      return sInstance;
    }
  }

  @Override
  public void onGiftBagAcquireUnicast(int appId, int seq, GiftBagAcquireMessage giftBagAcquireMessage) {
    // Each callback builds a new event per notice; the SDK arguments pass straight through without
    // checks.
    SlyBridgeFacade.Companion.sendMessage(new GiftBagAcquireEvent(appId, seq, giftBagAcquireMessage));
  }

  @Override
  public void onGiftBagAddUnicast(int appId, int seq, GiftBagAddMessage giftBagAddMessage) {
    SlyBridgeFacade.Companion.sendMessage(new GiftBagAddEvent(appId, seq, giftBagAddMessage));
  }

  @Override
  public void onGiftBroadcastInfo(int appId, int seq, GiftBroInfo giftBroInfo) {
    SlyBridgeFacade.Companion.sendMessage(new GiftBroEvent(appId, seq, giftBroInfo));
  }

  @Override
  public void onGiftComboFinishInfo(int appId, int seq, GiftComboFinishInfo giftComboFinishInfo) {
    SlyBridgeFacade.Companion.sendMessage(new GiftComboFinishEvent(appId, seq, giftComboFinishInfo));
  }

  @Override
  public void onMultiGiftBroadcastInfo(int appId, int seq, MultiGiftInfo multiGiftInfo) {
    SlyBridgeFacade.Companion.sendMessage(new MultiGiftEvent(appId, seq, multiGiftInfo));
  }

  @Override
  public void onPackageWalletUpdate(int appId, int seq, PackageWalletUpdateMessage packageWalletUpdateMessage) {
    SlyBridgeFacade.Companion.sendMessage(new PackageWalletUpdateEvent(appId, seq, packageWalletUpdateMessage));
  }
}
