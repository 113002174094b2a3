/*
 * Stand-in for the Agora beauty filter io.agora.videoprp.AgoraYuvEnhancer (a native video pre-processor).
 * A plain stand-in: it keeps its settings and whether it is running; no frame is touched.
 */
package io.agora.videoprp;

import android.content.Context;

public class AgoraYuvEnhancer {

    private int type;
    private float smoothness;
    private float lightening;
    private boolean running;

    public AgoraYuvEnhancer(Context context) {
    }

    public int SetType(int type) {
        this.type = type;
        return 0;
    }

    public int SetSmoothnessFactor(float factor) {
        smoothness = factor;
        return 0;
    }

    public int SetLighteningFactor(float factor) {
        lightening = factor;
        return 0;
    }

    public int StartPreProcess() {
        running = true;
        return 0;
    }

    public int StopPreProcess() {
        running = false;
        return 0;
    }
}
