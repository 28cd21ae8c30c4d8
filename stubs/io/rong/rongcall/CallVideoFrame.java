// Stand-in for the call library's video frame: a texture id or byte data, with its geometry.
package io.rong.rongcall;

public class CallVideoFrame {
    private boolean texture;
    private int oesTextureId;
    private byte[] data;
    private long timestamp;
    private int rotation, width, height;

    /** True for a texture frame, false for byte data. */
    public boolean getCurrentCaptureDataType() {
        return texture;
    }

    public int getOesTextureId() {
        return oesTextureId;
    }

    public void setOesTextureId(int oesTextureId) {
        this.oesTextureId = oesTextureId;
        texture = true;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
        texture = false;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
