/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMMessageDraft (the SDK is not served). A draft of a conversation (only passed around by the app).
 */
package com.tencent;

public class TIMMessageDraft {
}
