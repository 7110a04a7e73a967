/*
 * Maps each LoginRequestType ordinal to a case number, Service to 1 and Http to 2; any other
 * constant reads 0.
 */
package app.auth.impl;

import tv.athena.auth.api.LoginRequestType;

public final class LoginRequestSwitchMap {
    public static final int[] $SwitchMap$tv$athena$auth$api$LoginRequestType = new int[LoginRequestType.values().length];

    static {
        $SwitchMap$tv$athena$auth$api$LoginRequestType[LoginRequestType.Service.ordinal()] = 1;
        $SwitchMap$tv$athena$auth$api$LoginRequestType[LoginRequestType.Http.ordinal()] = 2;
    }
}
