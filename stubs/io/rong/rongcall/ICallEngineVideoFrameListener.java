// Stand-in for the call library's hook on local video frames.
package io.rong.rongcall;

public interface ICallEngineVideoFrameListener {
    CallVideoFrame processVideoFrame(CallVideoFrame callVideoFrame);
}
