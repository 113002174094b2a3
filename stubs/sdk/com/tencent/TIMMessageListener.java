/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMMessageListener (the SDK is not served). Receives new incoming messages on the main thread.
 */
package com.tencent;

import java.util.List;

public interface TIMMessageListener {

    /** Returns true to stop later listeners from seeing the messages. */
    boolean onNewMessages(List<TIMMessage> msgs);
}
