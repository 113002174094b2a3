/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMRefreshListener (the SDK is not served). Told when the conversation list changed.
 */
package com.tencent;

import java.util.List;

public interface TIMRefreshListener {

    void onRefresh();

    void onRefreshConversation(List<TIMConversation> conversations);
}
