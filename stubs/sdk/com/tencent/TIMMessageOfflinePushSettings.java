/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMMessageOfflinePushSettings (the SDK is not served). Offline push settings kept on a message.
 */
package com.tencent;

public class TIMMessageOfflinePushSettings {

    private boolean enabled = true;
    private String descr;
    private byte[] ext;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setDescr(String descr) {
        this.descr = descr;
    }

    public void setExt(byte[] ext) {
        this.ext = ext;
    }

    boolean isEnabled() {
        return enabled;
    }

    String getDescr() {
        return descr;
    }

    byte[] getExt() {
        return ext;
    }
}
