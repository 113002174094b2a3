/*
 * Stand-in for the old Tencent IM SDK's com.tencent.TIMManager (the SDK is not served). It logs in and
 * out against the IM relay of the backend stand-in, keeps the logged-in user's conversations in memory,
 * sends messages through the relay and hands incoming ones (also those of the server's own "admin"
 * sender) to the registered TIMMessageListeners on the main thread.
 *
 * IM relay API (stubs/server ImRelay, routes in AppApi). Base URL: the manifest meta-data AIAI_URL, read
 * through the Context given to init (default http://127.0.0.1:18765). Form-encoded POSTs; every answer is
 * the server's envelope {"ok":true|false,"errorMsg":..,"result":..}:
 *   POST /im/login    imId                       -> ok
 *   POST /im/logout   imId                       -> ok
 *   POST /im/send     from, to, type, data       -> ok, result = the message's sequence number (a string)
 *   GET  /im/receive?imId=..&after=SEQ&wait=MS   -> result = [{seq, from, to, type, data, time(ms)}],
 *        the messages to imId above seq after, oldest first; waits up to MS (long poll) for the first one.
 * One relay message per TIM message. type and data per element:
 *   custom       data = the element's bytes as UTF-8 text (this app's JSON)
 *   text         data = the text
 *   image        data = the image path
 *   face         data = {"index":n,"data":"<base64 of the bytes>"}
 *   groupSystem  data = {"subtype":"TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE","groupId":".."}
 *                (received in the System conversation)
 *   multi        data = [{"type":..,"data":..}, ..] for a message of several elements.
 * Error codes given to callbacks: 6012 relay unreachable, 6013 not initialised, 6014 not logged in,
 * 6200 the relay refused (its errorMsg as desc).
 */
package com.tencent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TIMManager {

    private static final String DEFAULT_URL = "http://127.0.0.1:18765";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int POLL_WAIT_MS = 20000;
    private static final int ERR_NETWORK = 6012;
    private static final int ERR_NOT_INIT = 6013;
    private static final int ERR_NOT_LOGGED_IN = 6014;
    private static final int ERR_REFUSED = 6200;

    private static final TIMManager INSTANCE = new TIMManager();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<TIMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    /** Local store per identifier: conversations by type and peer, and the last relay seq received. */
    private final Map<String, Store> stores = new HashMap<>();

    private Context context;
    private String baseUrl = DEFAULT_URL;
    private TIMOfflinePushListener offlinePushListener;
    private TIMConnListener connListener;
    private TIMUserStatusListener userStatusListener;
    private TIMRefreshListener refreshListener;

    private volatile String identifier;
    private volatile Poller poller;

    private static class Store {
        final Map<String, TIMConversation> conversations = new HashMap<>();
        long lastSeq;
    }

    private TIMManager() {
    }

    public static TIMManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String url = null;
        try {
            ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null && meta.get("AIAI_URL") != null) {
                url = String.valueOf(meta.get("AIAI_URL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // keeps the default
        }
        baseUrl = url != null && url.length() > 0 ? url : DEFAULT_URL;
        while (baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
    }

    /**
     * This stub has an empty body, so nothing changes. In the Tencent IM SDK, this call turns off
     * the SDK's automatic data reporting.
     */
    public void disableAutoReport() {
    }

    /**
     * This stub has an empty body. In the SDK, this call switches off its recent-contact support.
     * Here the conversation list comes only from the in-memory stores.
     */
    public void disableRecentContact() {
    }

    /**
     * This stub ignores the flag. The SDK uses it to decide whether group information is stored
     * locally.
     */
    public void enableGroupInfoStorage(boolean enable) {
    }

    public void setOfflinePushListener(TIMOfflinePushListener listener) {
        offlinePushListener = listener;
    }

    public void setConnectionListener(TIMConnListener listener) {
        connListener = listener;
    }

    /**
     * This stub only stores the listener and never calls it. The SDK reports forced-offline and
     * expired-signature events to it.
     */
    public void setUserStatusListener(TIMUserStatusListener listener) {
        userStatusListener = listener;
    }

    public void setRefreshListener(TIMRefreshListener listener) {
        refreshListener = listener;
    }

    public void addMessageListener(TIMMessageListener listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    /** Logs the user's identifier in at the relay and starts receiving its messages. */
    public void login(int sdkAppId, TIMUser user, String userSig, final TIMCallBack callback) {
        // This stub ignores sdkAppId and userSig and logs in with the identifier alone. The SDK
        // checks the user signature against its servers before the login succeeds.
        final String id = user == null ? null : user.getIdentifier();
        if (context == null) {
            fail(callback, ERR_NOT_INIT, "TIMManager.init was not called");
            return;
        }
        if (id == null || id.length() == 0) {
            fail(callback, ERR_REFUSED, "empty identifier");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call("POST", "/im/login", "imId=" + enc(id));
                } catch (RelayException e) {
                    fail(callback, e.code, e.getMessage());
                    return;
                }
                synchronized (TIMManager.this) {
                    stopPolling();
                    identifier = id;
                    poller = new Poller(id);
                    poller.start();
                }
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        if (connListener != null) {
                            connListener.onConnected();
                        }
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                });
            }
        }, "TIM-login").start();
    }

    /** Stops receiving and logs out at the relay; the local history stays for the next login. */
    public void logout(final TIMCallBack callback) {
        final String id;
        synchronized (this) {
            id = identifier;
            identifier = null;
            stopPolling();
        }
        if (id == null) {
            if (callback != null) {
                postToMain(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess();
                    }
                });
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call("POST", "/im/logout", "imId=" + enc(id));
                } catch (RelayException e) {
                    // logged out locally all the same
                }
                if (callback != null) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess();
                        }
                    });
                }
            }
        }, "TIM-logout").start();
    }

    /** The conversation with peer, created empty when there is none yet. */
    public TIMConversation getConversation(TIMConversationType type, String peer) {
        Store store = store();
        synchronized (store) {
            return conversation(store, type, peer);
        }
    }

    /** Number of conversations that hold messages. */
    public long getConversationCount() {
        return listed().size();
    }

    /** The conversations that hold messages, the one with the newest message first. */
    public TIMConversation getConversationByIndex(long index) {
        List<TIMConversation> list = listed();
        return index >= 0 && index < list.size() ? list.get((int) index) : null;
    }

    public boolean deleteConversationAndLocalMsgs(TIMConversationType type, String peer) {
        Store store = store();
        synchronized (store) {
            return store.conversations.remove(key(type, peer)) != null;
        }
    }

    // ---- inside the stand-in ----

    void postToMain(Runnable r) {
        mainHandler.post(r);
    }

    void send(final TIMConversation conversation, final TIMMessage msg, final TIMValueCallBack<TIMMessage> callback) {
        final String from = identifier;
        if (from == null) {
            msg.setStatus(TIMMessageStatus.SendFail);
            failValue(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        msg.attach(conversation, true, System.currentTimeMillis() / 1000);
        msg.setStatus(TIMMessageStatus.Sending);
        conversation.add(msg);
        final String body;
        try {
            String[] wire = encode(msg);
            body = "from=" + enc(from) + "&to=" + enc(conversation.getPeer()) + "&type=" + enc(wire[0])
                    + "&data=" + enc(wire[1]);
        } catch (Exception e) {
            msg.setStatus(TIMMessageStatus.SendFail);
            failValue(callback, ERR_REFUSED, "message cannot be encoded: " + e.getMessage());
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    call("POST", "/im/send", body);
                } catch (final RelayException e) {
                    msg.setStatus(TIMMessageStatus.SendFail);
                    failValue(callback, e.code, e.getMessage());
                    return;
                }
                msg.setStatus(TIMMessageStatus.SendSucc);
                if (callback != null) {
                    postToMain(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(msg);
                        }
                    });
                }
            }
        }, "TIM-send").start();
    }

    private Store store() {
        String id = identifier;
        String k = id == null ? "" : id;
        synchronized (stores) {
            Store s = stores.get(k);
            if (s == null) {
                s = new Store();
                stores.put(k, s);
            }
            return s;
        }
    }

    private static String key(TIMConversationType type, String peer) {
        return type + "/" + peer;
    }

    private static TIMConversation conversation(Store store, TIMConversationType type, String peer) {
        String k = key(type, peer);
        TIMConversation c = store.conversations.get(k);
        if (c == null) {
            c = new TIMConversation(type, peer);
            store.conversations.put(k, c);
        }
        return c;
    }

    private List<TIMConversation> listed() {
        Store store = store();
        List<TIMConversation> list = new ArrayList<>();
        synchronized (store) {
            for (TIMConversation c : store.conversations.values()) {
                if (!c.isEmpty()) {
                    list.add(c);
                }
            }
        }
        Collections.sort(list, new Comparator<TIMConversation>() {
            @Override
            public int compare(TIMConversation a, TIMConversation b) {
                long ta = a.lastTime();
                long tb = b.lastTime();
                return ta == tb ? 0 : (ta > tb ? -1 : 1);
            }
        });
        return list;
    }

    private void stopPolling() {
        Poller p = poller;
        poller = null;
        if (p != null) {
            p.cancel();
        }
    }

    /** Receives the messages of one login until cancelled. */
    private class Poller extends Thread {
        private final String id;
        private volatile boolean cancelled;
        private volatile HttpURLConnection connection;

        Poller(String id) {
            super("TIM-receive");
            setDaemon(true);
            this.id = id;
        }

        void cancel() {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null) {
                c.disconnect();
            }
            interrupt();
        }

        @Override
        public void run() {
            boolean connected = true;
            while (!cancelled) {
                long after;
                Store store = storeOf(id);
                synchronized (store) {
                    after = store.lastSeq;
                }
                try {
                    Object result = call("GET", "/im/receive?imId=" + enc(id) + "&after=" + after + "&wait=" + POLL_WAIT_MS, null, this);
                    if (cancelled) {
                        return;
                    }
                    if (!connected) {
                        connected = true;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (connListener != null) {
                                    connListener.onConnected();
                                }
                            }
                        });
                    }
                    if (result instanceof JSONArray && ((JSONArray) result).length() > 0) {
                        deliver(id, (JSONArray) result);
                    }
                } catch (final RelayException e) {
                    if (cancelled) {
                        return;
                    }
                    if (connected) {
                        connected = false;
                        postToMain(new Runnable() {
                            @Override
                            public void run() {
                                if (connListener != null) {
                                    connListener.onDisconnected(e.code, e.getMessage());
                                }
                            }
                        });
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) {
                        return;
                    }
                }
            }
        }
    }

    private Store storeOf(String id) {
        synchronized (stores) {
            Store s = stores.get(id);
            if (s == null) {
                s = new Store();
                stores.put(id, s);
            }
            return s;
        }
    }

    /** Builds the received messages, then stores and announces them on the main thread. */
    private void deliver(final String id, JSONArray array) {
        final Store store = storeOf(id);
        final List<Object[]> incoming = new ArrayList<>();
        long maxSeq;
        synchronized (store) {
            maxSeq = store.lastSeq;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject m = array.optJSONObject(i);
            if (m == null) {
                continue;
            }
            maxSeq = Math.max(maxSeq, m.optLong("seq"));
            TIMMessage msg = new TIMMessage();
            String type = m.optString("type", "custom");
            try {
                decode(msg, type, m.optString("data", ""));
            } catch (Exception e) {
                continue;
            }
            TIMConversationType ct = "groupSystem".equals(type) ? TIMConversationType.System : TIMConversationType.C2C;
            String peer = ct == TIMConversationType.System ? "" : m.optString("from", "");
            long time = m.optLong("time", System.currentTimeMillis()) / 1000;
            incoming.add(new Object[]{msg, ct, peer, time});
        }
        synchronized (store) {
            store.lastSeq = maxSeq;
        }
        if (incoming.isEmpty()) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                List<TIMMessage> msgs = new ArrayList<>();
                List<TIMConversation> changed = new ArrayList<>();
                synchronized (store) {
                    for (Object[] in : incoming) {
                        TIMMessage msg = (TIMMessage) in[0];
                        TIMConversation c = conversation(store, (TIMConversationType) in[1], (String) in[2]);
                        msg.attach(c, false, (Long) in[3]);
                        c.add(msg);
                        msgs.add(msg);
                        if (!changed.contains(c)) {
                            changed.add(c);
                        }
                    }
                }
                if (!id.equals(identifier)) {
                    // Stored for this user's next login; nobody is listening for it now.
                    return;
                }
                if (refreshListener != null) {
                    refreshListener.onRefreshConversation(changed);
                }
                if (messageListeners.isEmpty()) {
                    if (offlinePushListener != null) {
                        for (TIMMessage msg : msgs) {
                            TIMMessageOfflinePushSettings s = msg.offlinePushSettings();
                            if (s == null || s.isEnabled()) {
                                offlinePushListener.handleNotification(new TIMOfflinePushNotification(
                                        msg.getConversation().getPeer(), describe(msg), msg.getRecvFlag()));
                            }
                        }
                    }
                    return;
                }
                for (TIMMessageListener l : messageListeners) {
                    if (l.onNewMessages(new ArrayList<>(msgs))) {
                        break;
                    }
                }
            }
        });
    }

    private static String describe(TIMMessage msg) {
        TIMMessageOfflinePushSettings s = msg.offlinePushSettings();
        if (s != null && s.getDescr() != null) {
            return s.getDescr();
        }
        TIMElem e = msg.getElement(0);
        if (e instanceof TIMTextElem) {
            return ((TIMTextElem) e).getText();
        }
        return e == null ? "" : "[" + e.getType() + "]";
    }

    // ---- wire format ----

    private static String[] encode(TIMMessage msg) throws Exception {
        List<TIMElem> elems = msg.elems();
        if (elems.size() == 1) {
            return encode(elems.get(0));
        }
        JSONArray array = new JSONArray();
        for (TIMElem e : elems) {
            String[] w = encode(e);
            array.put(new JSONObject().put("type", w[0]).put("data", w[1]));
        }
        return new String[]{"multi", array.toString()};
    }

    private static String[] encode(TIMElem e) throws Exception {
        switch (e.getType()) {
            case Custom:
                byte[] data = ((TIMCustomElem) e).getData();
                return new String[]{"custom", data == null ? "" : new String(data, UTF8)};
            case Text:
                String text = ((TIMTextElem) e).getText();
                return new String[]{"text", text == null ? "" : text};
            case Image:
                String path = ((TIMImageElem) e).getPath();
                return new String[]{"image", path == null ? "" : path};
            case Face:
                TIMFaceElem face = (TIMFaceElem) e;
                byte[] bytes = face.getData() == null ? new byte[0] : face.getData();
                return new String[]{"face", new JSONObject().put("index", face.getIndex())
                        .put("data", Base64.encodeToString(bytes, Base64.NO_WRAP)).toString()};
            case GroupSystem:
                TIMGroupSystemElem gs = (TIMGroupSystemElem) e;
                return new String[]{"groupSystem", new JSONObject().put("subtype", String.valueOf(gs.getSubtype()))
                        .put("groupId", gs.getGroupId()).toString()};
            default:
                throw new IllegalArgumentException("element type " + e.getType());
        }
    }

    private static void decode(TIMMessage msg, String type, String data) throws Exception {
        if ("multi".equals(type)) {
            JSONArray array = new JSONArray(data);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                decode(msg, o.optString("type", "custom"), o.optString("data", ""));
            }
            return;
        }
        if ("text".equals(type)) {
            TIMTextElem e = new TIMTextElem();
            e.setText(data);
            msg.addElement(e);
        } else if ("image".equals(type)) {
            TIMImageElem e = new TIMImageElem();
            e.setPath(data);
            msg.addElement(e);
        } else if ("face".equals(type)) {
            JSONObject o = new JSONObject(data);
            TIMFaceElem e = new TIMFaceElem();
            e.setIndex(o.optInt("index"));
            e.setData(Base64.decode(o.optString("data", ""), Base64.DEFAULT));
            msg.addElement(e);
        } else if ("groupSystem".equals(type)) {
            JSONObject o = new JSONObject(data);
            TIMGroupSystemElemType subtype = TIMGroupSystemElemType.valueOf(
                    o.optString("subtype", TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE.name()));
            msg.addElement(new TIMGroupSystemElem(subtype, o.optString("groupId", "")));
        } else {
            TIMCustomElem e = new TIMCustomElem();
            e.setData(data.getBytes(UTF8));
            msg.addElement(e);
        }
    }

    // ---- HTTP ----

    private static class RelayException extends Exception {
        final int code;

        RelayException(int code, String desc) {
            super(desc);
            this.code = code;
        }
    }

    private Object call(String method, String path, String form) throws RelayException {
        return call(method, path, form, null);
    }

    /** One request to the relay; returns the envelope's result (JSONArray, JSONObject, String or null). */
    private Object call(String method, String path, String form, Poller poller) throws RelayException {
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            if (poller != null) {
                poller.connection = c;
            }
            c.setConnectTimeout(5000);
            c.setReadTimeout(POLL_WAIT_MS + 15000);
            c.setRequestMethod(method);
            if (form != null) {
                byte[] body = form.getBytes(UTF8);
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                c.setFixedLengthStreamingMode(body.length);
                OutputStream os = c.getOutputStream();
                os.write(body);
                os.close();
            }
            int status = c.getResponseCode();
            InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
            String text = in == null ? "" : read(in);
            JSONObject envelope;
            try {
                envelope = new JSONObject(text);
            } catch (Exception e) {
                throw new RelayException(status >= 400 ? ERR_REFUSED : ERR_NETWORK, "HTTP " + status);
            }
            if (status >= 400 || !envelope.optBoolean("ok")) {
                String msg = envelope.optString("errorMsg", "");
                throw new RelayException(ERR_REFUSED, msg.length() == 0 || "null".equals(msg) ? "HTTP " + status : msg);
            }
            Object result = envelope.opt("result");
            return result == JSONObject.NULL ? null : result;
        } catch (IOException e) {
            throw new RelayException(ERR_NETWORK, String.valueOf(e.getMessage()));
        } finally {
            if (poller != null) {
                poller.connection = null;
            }
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        in.close();
        return new String(out.toByteArray(), UTF8);
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void fail(final TIMCallBack callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    private void failValue(final TIMValueCallBack<?> callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        postToMain(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }
}
