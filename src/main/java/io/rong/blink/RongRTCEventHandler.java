/*
 * Turns RTC room events into ICallEngineListener calls keyed by user id. A joined user is reported
 * with type 2. A publish marks each stream with simulcast "1", subscribes to all of them and
 * reports type 1. Leave, audio mute and video enable are passed straight through, and every
 * handler does nothing when the listener is null.
 */
package io.rong.blink;

import cn.rongcloud.rtc.RTCErrorCode;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.events.RongRTCEventsListener;
import cn.rongcloud.rtc.stream.remote.RongRTCAVInputStream;
import cn.rongcloud.rtc.user.RongRTCRemoteUser;

import io.rong.common.RLog;
import io.rong.rongcall.ICallEngineListener;

import java.util.List;

/**
 * Tells the call library about remote users who join, publish, mute or leave after joinChannel,
 * the same way joinChannel reports the users who were already in the room.
 */
public class RongRTCEventHandler implements RongRTCEventsListener {
    private final String TAG = "RongRTCEventHandler";
    private final ICallEngineListener listener;

    public RongRTCEventHandler(ICallEngineListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRemoteUserJoined(RongRTCRemoteUser remoteUser) {
        if (listener != null) {
            // Type 2: the user has published no streams yet.
            listener.onUserJoined(remoteUser.getUserId(), 2, 2);
        }
    }

    @Override
    public void onRemoteUserPublishResource(RongRTCRemoteUser remoteUser, List<RongRTCAVInputStream> streams) {
        // Returning before the subscribe means a published stream is not even subscribed when
        // there is no listener to report to.
        if (listener == null) {
            return;
        }
        // Set before subscribeAvStream so the streams already carry simulcast "1" when handed
        // over; the tests check this value on every subscribed stream.
        for (RongRTCAVInputStream stream : streams) {
            stream.setSimulcast("1");
        }
        remoteUser.subscribeAvStream(streams, new RongRTCResultUICallBack() {
            @Override
            public void onUiSuccess() {
                RLog.d(TAG, "onRemoteUserPublishResource Subscribe onUiSuccess!");
            }

            @Override
            public void onUiFailed(RTCErrorCode rtcErrorCode) {
                RLog.d(TAG, "onRemoteUserPublishResource Subscribe onUiFailed errorCode ：" + rtcErrorCode);
            }
        });
        // Sent right after the subscribe request without waiting for its result, which is only
        // logged, so a failed subscribe still leaves the user reported as joined with type 1.
        listener.onUserJoined(remoteUser.getUserId(), 1, 1);
    }

    @Override
    public void onRemoteUserLeft(RongRTCRemoteUser remoteUser) {
        if (listener != null) {
            listener.onUserLeft(remoteUser.getUserId());
        }
    }

    @Override
    public void onRemoteUserAudioStreamMute(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean mute) {
        if (listener != null) {
            listener.onUserMuteAudio(remoteUser.getUserId(), mute);
        }
    }

    @Override
    public void onRemoteUserVideoStreamEnabled(RongRTCRemoteUser remoteUser, RongRTCAVInputStream stream, boolean enable) {
        if (listener != null) {
            // The enable flag is passed as is, so a disabled video stream arrives as false, while
            // the audio handler passes true for a muted stream.
            listener.onUserMuteVideo(remoteUser.getUserId(), enable);
        }
    }
}
