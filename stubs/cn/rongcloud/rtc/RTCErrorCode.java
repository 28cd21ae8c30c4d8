// Stand-in for the RTC SDK's error codes, each with its reason.
package cn.rongcloud.rtc;

public enum RTCErrorCode {
    RoomIdEmpty("room id is empty"),
    NotInRoom("not in this room"),
    NothingPublished("no stream is published"),
    UserLeft("the remote user has left the room");

    private final String reason;

    RTCErrorCode(String reason) {
        this.reason = reason;
    }

    public String gerReason() {
        return reason;
    }
}
