// Stand-in for the service SDK's task base (the maker's service channel): a packet of a URI, a
// request id and the marshalled bodies that the task pushes, and the reading of the same back.
package com.yy.platform.baseservice.task;

import android.os.Bundle;
import android.os.Handler;

import app.login.dialog.base.marshal.Marshallable;

import com.yy.platform.baseservice.IRPCChannel;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class AbstractTask<R> {
    protected final long mUri;
    protected final int mReqId;
    protected final IRPCChannel.RPCCallback<R> mCallback;
    protected final Bundle mContext;
    protected final Handler mHandler;
    protected R mResponse;
    /**
     * The body that pushMarshallable writes lives in one fixed 64 KiB buffer, so a larger body
     * throws BufferOverflowException instead of growing the buffer.
     */
    private ByteBuffer mBody = ByteBuffer.allocate(64 * 1024).order(ByteOrder.LITTLE_ENDIAN);

    protected AbstractTask(long uri, int reqId, IRPCChannel.RPCCallback<R> callback, Bundle context, Handler handler) {
        mUri = uri;
        mReqId = reqId;
        mCallback = callback;
        mContext = context;
        mHandler = handler;
    }

    public byte[] marshall() {
        ByteBuffer packet = ByteBuffer.allocate(12 + mBody.position()).order(ByteOrder.LITTLE_ENDIAN);
        packet.putLong(mUri).putInt(mReqId).put(mBody.array(), 0, mBody.position());
        return packet.array();
    }

    public void unmarshall(byte[] buffer) {
        mBody = ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN);
        mBody.getLong();
        mBody.getInt();
    }

    protected void pushMarshallable(Marshallable body) {
        body.marshall(mBody);
    }

    protected Marshallable popMarshallable(Class<? extends Marshallable> type) {
        try {
            Marshallable body = type.getDeclaredConstructor().newInstance();
            body.unmarshall(mBody);
            return body;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public abstract void onResponseFail(int reqId, int codeType);

    public abstract void onResponseSuccess(int reqId, int codeType);
}
