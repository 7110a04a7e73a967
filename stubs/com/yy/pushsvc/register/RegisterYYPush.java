// Stand-in for the push SDK's own push channel registration: it adds itself as channel "YYPUSH".
package com.yy.pushsvc.register;

public class RegisterYYPush implements IRegister {
    private static final RegisterYYPush INSTANCE = new RegisterYYPush();

    public static RegisterYYPush getInstance() {
        return INSTANCE;
    }

    public void init(IAddChannelLister lister) {
        lister.addChannel("YYPUSH", this);
    }
}
