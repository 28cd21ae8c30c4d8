// Stand-in for the call library's listener of the engine's callbacks.
package io.rong.rongcall;

public interface ICallEngineListener {
    void onJoinChannelSuccess(String channel, String uid, int elapsed);

    void onLeaveChannel();

    void onError(int error);

    void onUserJoined(String uid, int userType, int mediaType);

    void onUserLeft(String uid);

    void onUserMuteAudio(String uid, boolean muted);

    void onUserMuteVideo(String uid, boolean enabled);

    void onNetworkSendLost(int lossRate, int rtt);

    void onNetworkReceiveLost(String uid, int lossRate);
}
