// Stand-in for the call library's camera start callback.
package io.rong.rongcall;

public interface StartCameraCallback {
    void onDone(boolean isFrontCamera);

    void onError(int errorCode);
}
