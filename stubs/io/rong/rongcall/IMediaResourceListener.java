// Stand-in for the call library's publish result listener.
package io.rong.rongcall;

public interface IMediaResourceListener {
    void onUiSuccess();

    void onUiFailed(String reason);
}
