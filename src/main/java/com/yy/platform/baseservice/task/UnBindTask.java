/*
 * Packs an unbind request (a context string and a uid) for URI 12, decodes the reply into
 * ResponseParam, and reports the outcome to the RPC callback through the given Handler. Both
 * onResponse methods read mResponse, which unmarshall fills, so the reply must be unmarshalled
 * before either of them is used.
 */
package com.yy.platform.baseservice.task;

import android.os.Bundle;
import android.os.Handler;

import app.login.dialog.base.marshal.Marshallable;

import com.yy.platform.baseservice.IRPCChannel;

import java.nio.ByteBuffer;

public class UnBindTask extends AbstractTask<UnBindTask.ResponseParam> {
    public static final long URI = 12;

    /**
     * RequestParam.
     */
    public RequestParam request;

    /**
     * Construct with request.
     *
     * @param reqId      request id.
     * @param request    request.
     * @param rpcCallback rpcCallback.
     * @param context    context.
     * @param handler    handler.
     */
    public UnBindTask(final int reqId, final RequestParam request, final IRPCChannel.RPCCallback<UnBindTask.ResponseParam> rpcCallback, final Bundle context, final Handler handler) {
        super(URI, reqId, rpcCallback, context, handler);
        this.request = request;
    }

    @Override
    public byte[] marshall() {
        // The request has to be pushed before super.marshall produces the returned bytes, so the
        // order of these two lines matters.
        pushMarshallable(request);
        return super.marshall();
    }

    @Override
    public void onResponseFail(final int reqId, final int codeType) {
        // Posted to mHandler so the callback runs on that Handler's thread. The server's result
        // code from mResponse is passed on, and its message is wrapped in an Exception.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onFail(reqId, codeType, mResponse.mResCode, new Exception(mResponse.mResMsg));
            }
        });
    }

    @Override
    public void onResponseSuccess(final int reqId, final int codeType) {
        // Also posted to mHandler, and hands the decoded ResponseParam to the callback unchanged.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mCallback.onSuccess(reqId, mResponse);
            }
        });
    }

    @Override
    public void unmarshall(byte[] buffer) {
        super.unmarshall(buffer);
        // The reply body is read only after the base class has consumed its own part of the
        // buffer.
        mResponse = (UnBindTask.ResponseParam) popMarshallable(ResponseParam.class);
    }

    /**
     * Parameters for request.
     */
    public static class RequestParam extends Marshallable {
        /**
         * context.
         */
        public String context;

        /**
         * uid.
         */
        public long uid;

        /**
         * Construct with context and uid.
         *
         * @param context context.
         */
        public RequestParam(String context, long uid) {
            // A null context is stored as an empty string, so marshall can call getBytes without a
            // null check.
            this.context = (context == null) ? "" : context;
            this.uid = uid;
        }

        @Override
        public void marshall(ByteBuffer buffer) {
            super.marshall(buffer);
            // The context bytes (in the platform default charset) go first, then the uid as a
            // 64-bit value; this order is part of the wire layout.
            pushBytes(context.getBytes());
            pushInt64(uid);
        }
    }

    /**
     * Parameters for response.
     */
    public static class ResponseParam extends Marshallable {
        /**
         * context.
         */
        public String mContext;

        /**
         * mResCode of response.
         */
        public int mResCode;

        /**
         * mResMsg of response.
         */
        public String mResMsg;

        @Override
        public void unmarshall(ByteBuffer buffer) {
            super.unmarshall(buffer);
            // Fields are popped in wire order: context, result code, then message. Both strings
            // are decoded as UTF-8, and reordering these lines breaks decoding.
            mContext = popString16("UTF-8");
            mResCode = popInt();
            mResMsg = popString16("UTF-8");
        }
    }
}
