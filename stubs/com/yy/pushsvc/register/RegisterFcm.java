// Stand-in for Firebase Cloud Messaging registration (FCM is not reached): it adds itself as
// channel "FCM".
package com.yy.pushsvc.register;

public class RegisterFcm implements IRegister {
    private static final RegisterFcm INSTANCE = new RegisterFcm();

    public static RegisterFcm getInstance() {
        return INSTANCE;
    }

    public void init(IAddChannelLister lister) {
        lister.addChannel("FCM", this);
    }
}
