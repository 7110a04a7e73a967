/*
 * Forwards the pay messages the revenue backend pushes onto the app's message bus. The single enum
 * constant is the listener object handed to the pay service. Each callback wraps the received
 * message unchanged in its matching event, with both trailing arguments fixed at 0, and sends it
 * through SlyBridgeFacade, so bus subscribers see one event per message.
 */
package app.revenue.sender;

import com.yy.mobile.framework.revenuesdk.payapi.IAppPayServiceListener;
import com.yy.mobile.framework.revenuesdk.payapi.bean.AccountDelayMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.ConsumeConfirmMessage;
import com.yy.mobile.framework.revenuesdk.payapi.bean.CurrencyChargeMessage;

import app.config.event.AccountDelayEvent;
import app.config.event.ConsumeConfirmEvent;
import app.config.event.CurrencyChargeEvent;
import app.sly.SlyBridgeFacade;

/** Posts the pay messages that the revenue backend pushes to the app's message bus. */
public enum PayListeners implements IAppPayServiceListener {
    /**
     * As an enum constant, this one shared listener is created once, when the class loads.
     */
    INSTANCE;

    @Override
    public void onConsumeConfirmMessage(ConsumeConfirmMessage message) {
        SlyBridgeFacade.Companion.sendMessage(new ConsumeConfirmEvent(message, 0, 0));
    }

    @Override
    public void onAccountDelayMessage(AccountDelayMessage message) {
        SlyBridgeFacade.Companion.sendMessage(new AccountDelayEvent(message, 0, 0));
    }

    @Override
    public void onCurrencyChargeMessage(CurrencyChargeMessage message) {
        SlyBridgeFacade.Companion.sendMessage(new CurrencyChargeEvent(message, 0, 0));
    }
}
