/*
 * Builds a static table indexed by ConnectStatus.ordinal() that gives case numbers 1 to 8, in the
 * order INIT, CONNECTING, CONNECT_TIMEOUT, CONNECTED, CLOSED, CLOSE, BINDED, UNKNOWN.
 */
package app.auth.model;

import tv.athena.service.api.ConnectStatus;

public final class ConnectStatusSwitchMap {
    /**
     * The size comes from values() when the class loads, so a constant not listed below reads 0.
     */
    public static final int[] $SwitchMap$tv$athena$service$api$ConnectStatus = new int[ConnectStatus.values().length];

    static {
        $SwitchMap$tv$athena$service$api$ConnectStatus[ConnectStatus.INIT.ordinal()] = 1;
        $SwitchMap$tv$athena$service$api$ConnectStatus[ConnectStatus.CONNECTING.ordinal()] = 2;
        $SwitchMap$tv$athena$service$api$ConnectStatus[ConnectStatus.CONNECT_TIMEOUT.ordinal()] = 3;
        $SwitchMap$tv$athena$service$api$ConnectStatus[ConnectStatus.CONNECTED.ordinal()] = 4;
        $SwitchMap$tv$athena$service$api$ConnectStatus[ConnectStatus.CLOSED.ordinal()] = 5;
        $SwitchMap$tv$athena$service$api$ConnectStatus[ConnectStatus.CLOSE.ordinal()] = 6;
        $SwitchMap$tv$athena$service$api$ConnectStatus[ConnectStatus.BINDED.ordinal()] = 7;
        $SwitchMap$tv$athena$service$api$ConnectStatus[ConnectStatus.UNKNOWN.ordinal()] = 8;
    }
}
