// Stand-in for the RTC SDK's engine, playing the media server: rooms kept in memory by id.
package cn.rongcloud.rtc;

import android.content.Context;
import android.text.TextUtils;

import cn.rongcloud.rtc.callback.JoinRoomUICallBack;
import cn.rongcloud.rtc.callback.RongRTCResultUICallBack;
import cn.rongcloud.rtc.engine.view.RongRTCVideoView;
import cn.rongcloud.rtc.room.RongRTCRoom;
import cn.rongcloud.rtc.user.RongRTCLocalUser;

import java.util.HashMap;
import java.util.Map;

public class RongRTCEngine {
    private static final RongRTCEngine INSTANCE = new RongRTCEngine();
    private final Map<String, RongRTCRoom> rooms = new HashMap<>();

    public static RongRTCEngine getInstance() {
        return INSTANCE;
    }

    public RongRTCVideoView createVideoView(Context context) {
        return new RongRTCVideoView(context);
    }

    /** The server's side: the room with this id, made if new. */
    public RongRTCRoom getRoom(String roomId) {
        RongRTCRoom room = rooms.get(roomId);
        if (room == null) {
            room = new RongRTCRoom(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    /**
     * Succeeds at once in memory, failing only for an empty id, while the SDK joins through its
     * media server; either result still arrives on the UI handler.
     */
    public void joinRoom(String roomId, JoinRoomUICallBack callBack) {
        if (TextUtils.isEmpty(roomId)) {
            callBack.onFailed(RTCErrorCode.RoomIdEmpty);
            return;
        }
        RongRTCRoom room = getRoom(roomId);
        room.setLocalUser(new RongRTCLocalUser());
        CenterManager.getInstance().setRongRTCRoom(room);
        callBack.onSuccess(room);
    }

    public void quitRoom(String roomId, RongRTCResultUICallBack callBack) {
        RongRTCRoom room = CenterManager.getInstance().getRongRTCRoom();
        if (room == null || !room.getRoomId().equals(roomId)) {
            callBack.onFailed(RTCErrorCode.NotInRoom);
            return;
        }
        room.setLocalUser(null);
        CenterManager.getInstance().setRongRTCRoom(null);
        callBack.onSuccess();
    }
}
