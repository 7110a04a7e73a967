/*
 * Unchecked exception holding only a message, used by RpcClient for non-service channel failures.
 */
package com.yy.platform.loginlite.rpc;

public class RpcException extends RuntimeException {

    public RpcException(String msg) {
        super(msg);
    }
}
