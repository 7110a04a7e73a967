/*
 * Builds and sends the two protobuf requests used for reporting. post wraps a batch of events in a
 * BehaviorReport, adding login data while EventManager is not initialized, then encodes the
 * serialized report into the d field of a PReportEventReq and posts it. postLogin does the same
 * with login data alone. Both run on the calling thread through NetService and report the outcome
 * only through the OnResponseListener.
 */
package app.report;

import app.manager.EventManager;

import app.util.encode.PayloadEncoder;
import norbezo.util.log.Logger;

import com.rosetta.norbezo.bean.RAEventBean;
import com.rosetta.norbezo.pb.UserBehaviorC2S;
import com.rosetta.norbezo.service.listener.INetResListener;
import com.rosetta.norbezo.service.listener.OnResponseListener;

import java.io.IOException;
import java.util.List;

import norbezo.NorbezoConstants;
import norbezo.event.NorbezoEventDecorator;

/**
 * 事件上报
 */
public class EventPoster {

    public void post( List<RAEventBean> eventBeanList, final OnResponseListener listener) {
        UserBehaviorC2S.BehaviorReport.Builder dataBuilder = UserBehaviorC2S.BehaviorReport.newBuilder();

        Logger.debug("RAEventPoster", "[postEvent] init Success: " + EventManager.isInitialized());
        // Until a login or a report succeeds, each report also carries login data in its
        // fail-retry field.
        if (!EventManager.isInitialized()) {
            dataBuilder.setFailRetry(NorbezoEventDecorator.createLoginData());
        }


        List<UserBehaviorC2S.BehaviorEvent> events = NorbezoEventDecorator.toBehaviorEvents(eventBeanList);
        dataBuilder.addAllEvents(events);

        // The report travels as an encoded string inside an outer message, not as a nested
        // protobuf field.
        String d = PayloadEncoder.encode(dataBuilder.build().toByteArray());
        UserBehaviorC2S.PReportEventReq.Builder builder = UserBehaviorC2S.PReportEventReq.newBuilder();
        builder.setV(NorbezoConstants.appType);
        builder.setD(d);

        NetService
                .getInstance()
                .post(
                        "/event/v1/report",
                        builder.build(),
                        new INetResListener() {

                            @Override
                            public void onSuccess(
                                    byte[] bytes) {
                                // any HTTP 200 response counts as a successful report
                                listener.onPushSuccess();
                                // Logging comes after the callback, so in sendData the rows are
                                // already deleted when this line runs.
                                Logger.debug("RAEventPoster", "[postEvent] onSuccess");
                            }

                            @Override
                            public void onFailed() {
                                // Covers both non-200 responses and any exception inside
                                // NetService.
                                listener.onPushFailed();
                                Logger.debug("RAEventPoster", "[postEvent] onFailed");
                            }
                        });
    }

    public void postLogin( final OnResponseListener listener) {
        String d = PayloadEncoder.encode(
                NorbezoEventDecorator.createLoginData().toByteArray());
        UserBehaviorC2S.PLoginEventReq.Builder post = UserBehaviorC2S.PLoginEventReq.newBuilder();
        post.setV(NorbezoConstants.appType);
        post.setD(d);

        NetService.getInstance().post(
                "/event/v1/login", post.build(), new INetResListener() {
                    @Override
                    public void onFailed() {
                        listener.onPushFailed();
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            // Unlike post, a 200 status is not enough here: the body must also
                            // parse and carry RESULT_SUCCESS.
                            UserBehaviorC2S.PLoginEventRsp rsp = UserBehaviorC2S.PLoginEventRsp.parseFrom(bytes);
                            Logger.debug("EventReportPost", "[postInit] resp :" + rsp);

                            if (rsp.getNResult() == UserBehaviorC2S.EnumBehaviorRspResult.RESULT_SUCCESS) {
                                listener.onPushSuccess();
                            } else {
                                listener.onPushFailed();
                            }
                        } catch (IOException e) {
                            // An unparsable body is treated the same as a failed request.
                            Logger.error("EventReportPost", "[postInit] onSuccess e: " + e.getMessage());
                            listener.onPushFailed();
                        }

                    }
                }
        );
    }
}
