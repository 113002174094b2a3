// Stand-in for the app backend: follows, video calls and their IM signals, gifts, the game,
// points, recharge, the host side and reports.
package com.quaratec.peiliao.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaratec.peiliao.enums.ChatEnum;
import com.quaratec.peiliao.enums.MorraEnum;
import com.quaratec.peiliao.enums.PayWay;
import com.quaratec.peiliao.enums.PointTypeEnum;
import com.quaratec.peiliao.enums.SocketEnum;
import com.quaratec.peiliao.enums.VideoStateEnum;
import com.quaratec.peiliao.stub.server.BackendServer.Fail;
import com.quaratec.peiliao.stub.server.BackendServer.Req;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import static com.quaratec.peiliao.stub.server.BackendServer.ok;

/**
 * The call flow: apply rings a waiting host (VIDEO from "admin"), reply answers the caller (REPLY
 * or REPLY_CANCEL), applyCancel tells the host (VIDEO_CANCEL or VIDEO_OVERTIME), end tells the
 * other side (VIDEO_END) and the caller NEED_EVALUATE. Once started, a call counts begun 6-second
 * ticks, as AVSubView counts them; it is settled when it ends: the caller pays ticks * ratePrice / 10
 * coins and the host is credited those coins / aiCoinToPoint points.
 */
final class CallApi {
	/** AuthUserStateEnum codes, as the lists read a host's state. */
	static final byte WAITING = 1, OFF_LINE = 20, ON_WORK = 30;
	/** The billing tick of AVSubView's charging timer. */
	static final long TICK_MS = 6000;

	private final BackendServer s;
	private final StubState st;
	private final Random random = new Random();
	private final Map<Integer, JSONObject> rooms = new HashMap<>();
	private final Map<Long, JSONObject> games = new HashMap<>();
	private int nextRoom = 100001;
	private long nextGame = 1;
	private long nextOrder = 20000001L;

	CallApi(BackendServer s) {
		this.s = s;
		this.st = s.state;
	}

	static byte hostState(JSONObject u) {
		if (u.getIntValue("inCall") != 0) {
			return ON_WORK;
		}
		return u.getBooleanValue("waiting") ? WAITING : OFF_LINE;
	}

	void register() {
		// follow and social
		s.route("/aiai/relation/follow", this::follow);
		s.route("/aiai/user/girlfrieds/attention", this::attention);
		s.route("/aiai/user/girlfrieds/recommendeds", this::recommends);
		s.route("/aiai/relation/greet", r -> {
			JSONObject me = r.me();
			JSONObject to = other(r.l("tUserId", 0));
			String greeting = "你好，我是" + me.getString("nick") + "，很高兴认识你";
			s.im.send(me.getString("imId"), to.getString("imId"), "custom", chatDo(me, to, greeting));
			return ok(null);
		});

		// calls
		s.route("/aiai/video/apply", this::apply);
		s.route("/aiai/video/reply", this::reply);
		s.route("/aiai/video/applyCancel", this::applyCancel);
		s.route("/aiai/video/start", r -> {
			JSONObject room = room(r);
			if (room.getLongValue("startTime") == 0) {
				room.put("startTime", System.currentTimeMillis());
			}
			return ok(null);
		});
		s.route("/aiai/video/end", this::end);
		// both sides are answered the begun ticks of the open room (0 when there is none); no coins move
		s.route("/aiai/video/videoBalance", r -> {
			JSONObject room = openRoom(r);
			return ok("" + (room == null ? 0 : ticks(room)));
		});
		s.route("/aiai/video/videoPoint", r -> {
			JSONObject room = openRoom(r);
			return ok("" + (room == null ? 0 : ticks(room)));
		});
		s.route("/aiai/video/vedioHeartBeat", r -> {
			r.me().put("lastBeat", System.currentTimeMillis());
			return ok(null);
		});
		s.route("/aiai/video/toWait", r -> {
			JSONObject me = r.me();
			if (me.getIntValue("auth") != 20) {
				throw new Fail("请先通过认证");
			}
			me.put("waiting", true);
			return ok(null);
		});
		s.route("/aiai/auth/user/next", r -> {
			r.me();
			long pre = r.l("preId", 0);
			int sex = r.i("sex", 2);
			List<JSONObject> free = new ArrayList<>();
			for (JSONObject u : st.users.values()) {
				if (u.getLongValue("userId") != pre && u != r.user && u.getIntValue("sex") == sex
						&& u.getIntValue("auth") == 20 && hostState(u) == WAITING) {
					free.add(u);
				}
			}
			return ok(free.isEmpty() ? null : StubState.publicView(free.get(random.nextInt(free.size()))));
		});
		s.route("/aiai/video/actionRecord", r -> record(r, "actionRecord"));
		s.route("/api/aiai/agora/get", r -> record(r, "agora"));
		s.route("/aiai/chat/videoChat", r -> {
			JSONObject me = r.me();
			JSONObject to = other(r.l("tuserId", 0));
			JSONObject msg = signal(SocketEnum.VIDEO_CHAT, 0, null);
			msg.put("message", r.p("message", ""));
			send(me, to, msg);
			return ok(null);
		});

		// gifts
		s.route("/aiai/gift/getList", r -> ok(st.seed.getJSONArray("gifts")));
		s.route("/aiai/gift/buyInVideo", this::buyGift);

		// the game
		s.route("/aiai/game/creatMorra", r -> {
			JSONObject me = r.me();
			long consumed = r.l("consumedUserId", 0);
			long serve = r.l("serveUserId", 0);
			long peer = me.getLongValue("userId") == consumed ? serve : consumed;
			JSONObject to = other(peer);
			JSONObject g = new JSONObject(true);
			long mid = nextGame++;
			g.put("mid", mid);
			g.put("a", me.getLongValue("userId"));
			g.put("b", peer);
			g.put("guesses", new JSONObject());
			games.put(mid, g);
			JSONObject msg = signal(SocketEnum.CREATE_MORRA, 0, null);
			msg.put("mid", mid);
			send(me, to, msg);
			return ok("" + mid);
		});
		s.route("/aiai/game/guessMorra", this::guess);
		s.route("/aiai/game/finish", r -> {
			JSONObject me = r.me();
			JSONObject to = other(r.l("tuserId", 0));
			games.remove(r.l("mid", 0));
			JSONObject msg = signal(SocketEnum.FINISH_GAME, 0, null);
			msg.put("mid", r.l("mid", 0));
			send(me, to, msg);
			return ok(null);
		});

		// points
		s.route("/aiai/exchange/getItem", r -> ok(st.seed.getJSONArray("pointGoods")));
		s.route("/aiai/exchange/pointRecord", r -> {
			long me = r.me().getLongValue("userId");
			List<JSONObject> mine = new ArrayList<>();
			for (int i = st.records.size() - 1; i >= 0; i--) {
				JSONObject rec = st.records.get(i);
				if ("point".equals(rec.getString("kind")) && rec.getLongValue("userId") == me) {
					JSONObject v = new JSONObject(true);
					v.put("ctime", rec.getLongValue("time"));
					v.put("point", rec.getLongValue("point"));
					v.put("tip", rec.getString("tip"));
					mine.add(v);
				}
			}
			return ok(page(mine, r.i("page", 1), r.i("num", 10)));
		});
		s.route("/aiai/exchange/commit", this::exchange);

		// money
		s.route("/aiai/balance/getBalance", r -> ok(StubState.view(r.me())));
		s.route("/aiai/pay/getPayItem", r -> ok(st.seed.getJSONArray("payItems")));
		s.route("/aiai/pay/order", this::order);

		// host side
		s.route("/aiai/auth/commitAuth", r -> {
			JSONObject me = r.me();
			if (isBlank(me.getString("nick")) || isBlank(me.getString("face"))) {
				throw new Fail("请完善个人信息后再提交认证");
			}
			if (isBlank(r.p("authMedia")) && isBlank(r.p("authPic"))) {
				throw new Fail("请上传认证视频");
			}
			if (r.p("phone") != null) {
				me.put("phone", r.p("phone"));
			}
			me.put("auth", 10);
			return record(r, "auth");
		});
		s.route("/aiai/auth/user/check", r -> {
			JSONObject me = r.me();
			return ok("" + (!isBlank(me.getString("nick")) && !isBlank(me.getString("face"))));
		});
		s.route("/aiai/auth/punch", r -> {
			r.me().put("punchCard", r.b("punch"));
			return ok(null);
		});
		s.route("/aiai/auth/updateRatePrice", r -> {
			long price = r.l("ratePrice", -1);
			if (price < 0) {
				throw new Fail("价格错误");
			}
			r.me().put("ratePrice", price);
			return ok(null);
		});
		s.route("/aiai/userMedia/addMedia", r -> {
			JSONObject me = r.me();
			if (isBlank(r.p("mediaUrl"))) {
				throw new Fail("视频地址为空");
			}
			JSONObject m = new JSONObject(true);
			m.put("mid", st.nextId++);
			m.put("userId", me.getLongValue("userId"));
			m.put("mediaUrl", r.p("mediaUrl"));
			m.put("ctime", System.currentTimeMillis());
			m.put("orderSeq", st.mediasOf(me.getLongValue("userId")).size() + 1);
			m.put("state", 1);
			m.put("duration", r.i("duration", 0));
			st.medias.add(m);
			return ok(null);
		});
		s.route("/aiai/userMedia/deleteMedia", r -> {
			long me = r.me().getLongValue("userId");
			long mid = r.l("mid", 0);
			if (!st.medias.removeIf(m -> m.getLongValue("mid") == mid && m.getLongValue("userId") == me)) {
				throw new Fail("视频不存在");
			}
			return ok(null);
		});
		s.route("/aiai/userMedia/getMyMedia", r -> ok(new JSONArray(new ArrayList<>(st.mediasOf(r.me().getLongValue("userId"))))));
		s.route("/aiai/userMedia/sendMedia", r -> record(r, "sendMedia"));

		// reports
		s.route("/aiai/system/report", r -> record(r, "report"));
		s.route("/aiai/system/feedback", r -> {
			if (isBlank(r.p("content"))) {
				throw new Fail("请输入内容");
			}
			return record(r, "feedback");
		});
		s.route("/aiai/evaluate/commit", r -> record(r, "evaluate"));
	}

	private static boolean isBlank(String v) {
		return v == null || v.trim().isEmpty() || "null".equals(v);
	}

	private Object record(Req r, String kind) {
		r.me();
		st.record(kind, r.params);
		return ok(null);
	}

	private JSONObject other(long userId) {
		JSONObject u = st.user(userId);
		if (u == null) {
			throw new Fail("用户不存在");
		}
		return u;
	}

	private static JSONArray page(List<JSONObject> all, int page, int num) {
		JSONArray out = new JSONArray();
		int from = (Math.max(1, page) - 1) * Math.max(1, num);
		for (int i = from; i < all.size() && i < from + num; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	// ---- IM signals ----

	/** A SystemMsgModel. */
	private JSONObject signal(SocketEnum type, int roomNum, JSONObject user) {
		JSONObject m = new JSONObject(true);
		m.put("socketType", type.getType());
		m.put("roomNum", roomNum);
		if (user != null) {
			m.put("user", StubState.publicView(user));
		}
		return m;
	}

	/** Sends the signal to "to" as a custom message from "admin". */
	private void send(JSONObject from, JSONObject to, JSONObject systemMsg) {
		s.im.send(ImRelay.ADMIN, to.getString("imId"), "custom", chatDo(from, to, systemMsg.toJSONString()));
	}

	/** A text chat message as the app builds one: ChatDo{body: ChatSo{TEXT, chatUser, toUser, content}}. */
	static String chatDo(JSONObject from, JSONObject to, String content) {
		JSONObject chatSo = new JSONObject(true);
		chatSo.put("contentType", (byte) ChatEnum.TEXT.getType());
		chatSo.put("chatUser", StubState.publicView(from));
		chatSo.put("toUser", StubState.publicView(to));
		chatSo.put("content", content);
		JSONObject chatDo = new JSONObject(true);
		chatDo.put("body", chatSo.toJSONString());
		chatDo.put("timestamp", System.currentTimeMillis());
		return chatDo.toJSONString();
	}

	private boolean follows(JSONObject who, JSONObject whom) {
		return st.followsOf(who.getLongValue("userId")).contains(whom.getLongValue("userId"));
	}

	// ---- follow ----

	private Object follow(Req r) {
		JSONObject me = r.me();
		JSONObject to = other(r.l("tUserId", 0));
		if (to == me) {
			throw new Fail("不能关注自己");
		}
		Set<Long> mine = st.followsOf(me.getLongValue("userId"));
		boolean changed = r.b("isFollow") ? mine.add(to.getLongValue("userId")) : mine.remove(to.getLongValue("userId"));
		if (changed) {
			int d = r.b("isFollow") ? 1 : -1;
			me.put("follows", me.getLongValue("follows") + d);
			to.put("fans", to.getLongValue("fans") + d);
		}
		return ok(null);
	}

	private Object attention(Req r) {
		JSONObject me = r.me();
		List<JSONObject> out = new ArrayList<>();
		for (Long id : new java.util.TreeSet<>(st.followsOf(me.getLongValue("userId")))) {
			JSONObject u = st.user(id);
			if (u != null) {
				out.add(new AppApi(s).girl(u));
			}
		}
		return ok(page(out, r.i("page", 1), r.i("num", 10)));
	}

	/** Users of the other sex, for a host to greet. */
	private Object recommends(Req r) {
		JSONObject me = r.me();
		List<JSONObject> out = new ArrayList<>();
		for (JSONObject u : st.users.values()) {
			if (u != me && u.getIntValue("sex") != me.getIntValue("sex")) {
				out.add(StubState.publicView(u));
			}
		}
		return ok(page(out, r.i("page", 1), r.i("num", 12)));
	}

	// ---- calls ----

	private Object apply(Req r) {
		JSONObject me = r.me();
		JSONObject serve = other(r.l("serveUserId", 0));
		if (serve == me) {
			throw new Fail("不能和自己视频");
		}
		byte state = hostState(serve);
		if (state == ON_WORK) {
			return ok("" + VideoStateEnum.ON_WORK.getType());
		}
		if (state != WAITING) {
			return ok("" + VideoStateEnum.OFF_LINE.getType());
		}
		long price = serve.getLongValue("ratePrice");
		if (price > 0 && me.getLongValue("aiCoin") < price) {
			throw new Fail("余额不足，请先充值");
		}
		int roomNum = nextRoom++;
		JSONObject room = new JSONObject(true);
		room.put("roomNum", roomNum);
		room.put("consumed", me.getLongValue("userId"));
		room.put("serve", serve.getLongValue("userId"));
		room.put("ratePrice", price);
		room.put("startTime", 0L);
		room.put("coins", 0L);
		rooms.put(roomNum, room);
		serve.put("inCall", roomNum);
		me.put("inCall", roomNum);
		JSONObject msg = signal(SocketEnum.VIDEO, roomNum, me);
		msg.put("follow", follows(serve, me));
		send(me, serve, msg);
		return ok("" + roomNum);
	}

	private JSONObject room(Req r) {
		JSONObject room = rooms.get(r.i("roomNum", 0));
		long me = r.me().getLongValue("userId");
		if (room == null || (room.getLongValue("consumed") != me && room.getLongValue("serve") != me)) {
			throw new Fail("房间不存在");
		}
		return room;
	}

	/** The newest open room of this caller and host, if any. */
	private JSONObject openRoom(Req r) {
		r.me();
		long consumed = r.l("consumedUserId", 0);
		long serve = r.l("serveUserId", 0);
		JSONObject open = null;
		for (JSONObject room : rooms.values()) {
			if (room.getLongValue("consumed") == consumed && room.getLongValue("serve") == serve
					&& (open == null || room.getIntValue("roomNum") > open.getIntValue("roomNum"))) {
				open = room;
			}
		}
		return open;
	}

	private void close(JSONObject room) {
		settle(room);
		rooms.remove(room.getIntValue("roomNum"));
		for (String k : new String[]{"consumed", "serve"}) {
			JSONObject u = st.user(room.getLongValue(k));
			if (u != null && u.getIntValue("inCall") == room.getIntValue("roomNum")) {
				u.put("inCall", 0);
			}
		}
	}

	/** The begun ticks since the start of the room (0 before it starts). */
	private static long ticks(JSONObject room) {
		long start = room.getLongValue("startTime");
		return start == 0 ? 0 : (System.currentTimeMillis() - start) / TICK_MS + 1;
	}

	/**
	 * Settles a started room as it closes: its coins become ticks * ratePrice / 10 (at most what the
	 * caller holds), taken from the caller, and the host is credited coins / aiCoinToPoint points.
	 */
	private void settle(JSONObject room) {
		JSONObject consumed = st.user(room.getLongValue("consumed"));
		JSONObject serve = st.user(room.getLongValue("serve"));
		if (consumed == null || serve == null) {
			return;
		}
		long coins = Math.min(ticks(room) * room.getLongValue("ratePrice") / 10, consumed.getLongValue("aiCoin"));
		int perPoint = Math.max(1, st.config.getIntValue("aiCoinToPoint"));
		consumed.put("aiCoin", consumed.getLongValue("aiCoin") - coins);
		serve.put("point", serve.getLongValue("point") + coins / perPoint);
		room.put("coins", coins);
	}

	private Object reply(Req r) {
		JSONObject me = r.me();
		JSONObject room = room(r);
		if (room.getLongValue("serve") != me.getLongValue("userId")) {
			throw new Fail("房间不存在");
		}
		JSONObject caller = other(room.getLongValue("consumed"));
		int roomNum = room.getIntValue("roomNum");
		if (!r.b("agree")) {
			close(room);
			JSONObject msg = signal(SocketEnum.REPLY_CANCEL, roomNum, me);
			send(me, caller, msg);
			return ok(null);
		}
		String channelKey = "channel-" + roomNum + "-" + UUID.randomUUID().toString().substring(0, 8);
		String recordKey = "record-" + roomNum;
		room.put("channelKey", channelKey);
		JSONObject msg = signal(SocketEnum.REPLY, roomNum, me);
		msg.put("follow", follows(caller, me));
		msg.put("channelKey", channelKey);
		msg.put("recordKey", recordKey);
		send(me, caller, msg);
		JSONObject reply = new JSONObject(true);
		reply.put("user", StubState.publicView(caller));
		reply.put("roomNum", roomNum);
		reply.put("socketType", SocketEnum.REPLY.getType());
		reply.put("channelKey", channelKey);
		reply.put("recordKey", recordKey);
		return ok(reply);
	}

	private Object applyCancel(Req r) {
		JSONObject me = r.me();
		JSONObject room = rooms.get(r.i("roomNum", 0));
		if (room == null) {
			room = openRoom(r);
		}
		if (room == null || room.getLongValue("consumed") != me.getLongValue("userId")) {
			return ok(null);
		}
		JSONObject serve = other(room.getLongValue("serve"));
		close(room);
		SocketEnum type = r.b("isOverTime") ? SocketEnum.VIDEO_OVERTIME : SocketEnum.VIDEO_CANCEL;
		send(me, serve, signal(type, room.getIntValue("roomNum"), me));
		return ok(null);
	}

	private Object end(Req r) {
		JSONObject me = r.me();
		JSONObject room = openRoom(r);
		if (room == null) {
			return ok(null);
		}
		long myId = me.getLongValue("userId");
		JSONObject peer = other(room.getLongValue("consumed") == myId ? room.getLongValue("serve") : room.getLongValue("consumed"));
		close(room);
		int roomNum = room.getIntValue("roomNum");
		send(me, peer, signal(SocketEnum.VIDEO_END, roomNum, me));
		// the caller is asked to evaluate the host (EndVideoResult, read by EvaluateActivity)
		JSONObject consumed = other(room.getLongValue("consumed"));
		JSONObject serve = other(room.getLongValue("serve"));
		long started = room.getLongValue("startTime");
		JSONObject result = new JSONObject(true);
		result.put("videoTime", started == 0 ? 0 : (System.currentTimeMillis() - started) / 1000);
		result.put("serveNick", serve.getString("nick"));
		result.put("serveFace", serve.getString("face"));
		result.put("socketType", SocketEnum.NEED_EVALUATE.getType());
		result.put("costCoin", room.getLongValue("coins"));
		result.put("videoRecordId", roomNum);
		result.put("consumedUserId", consumed.getLongValue("userId"));
		result.put("serveUserId", serve.getLongValue("userId"));
		JSONObject msg = signal(SocketEnum.NEED_EVALUATE, roomNum, serve);
		msg.put("message", result.toJSONString());
		send(serve, consumed, msg);
		return ok(null);
	}

	// ---- gifts ----

	private Object buyGift(Req r) {
		JSONObject me = r.me();
		JSONObject to = other(r.l("tuserId", 0));
		JSONObject gift = null;
		for (Object o : st.seed.getJSONArray("gifts")) {
			if (((JSONObject) o).getLongValue("gid") == r.l("gid", 0)) {
				gift = (JSONObject) o;
			}
		}
		if (gift == null) {
			throw new Fail("礼物不存在");
		}
		int count = Math.max(1, r.i("count", 1));
		long cost = gift.getLongValue("aiCoin") * count;
		if (me.getLongValue("aiCoin") < cost) {
			throw new Fail("余额不足，请先充值");
		}
		me.put("aiCoin", me.getLongValue("aiCoin") - cost);
		to.put("point", to.getLongValue("point") + gift.getLongValue("point") * count);
		JSONObject msg = signal(SocketEnum.VIDEO_GIFT, 0, null);
		msg.put("message", "向" + to.getString("nick") + "送了" + count + "个" + gift.getString("msgName") + "[" + gift.getString("name") + "]");
		send(me, to, msg);
		return ok("" + me.getLongValue("aiCoin"));
	}

	// ---- the game ----

	/** 1 when a beats b, -1 when b beats a, 0 for a draw (scissors < stone < paper < scissors). */
	private static int beats(int a, int b) {
		if (a == b) {
			return 0;
		}
		int sc = MorraEnum.SCISSORS.getId(), so = MorraEnum.STONE.getId(), pa = MorraEnum.PAPER.getId();
		boolean win = (a == so && b == sc) || (a == pa && b == so) || (a == sc && b == pa);
		return win ? 1 : -1;
	}

	private Object guess(Req r) {
		JSONObject me = r.me();
		JSONObject g = games.get(r.l("mid", 0));
		long myId = me.getLongValue("userId");
		if (g == null || (g.getLongValue("a") != myId && g.getLongValue("b") != myId)) {
			throw new Fail("游戏已结束");
		}
		int type = r.i("type", 0);
		if (MorraEnum.getMorraEnumById((byte) type) == null) {
			throw new Fail("出拳错误");
		}
		JSONObject guesses = g.getJSONObject("guesses");
		long peerId = g.getLongValue("a") == myId ? g.getLongValue("b") : g.getLongValue("a");
		guesses.put("" + myId, type);
		if (!guesses.containsKey("" + peerId)) {
			return ok(null);
		}
		int peerType = guesses.getIntValue("" + peerId);
		guesses.clear();
		JSONObject peer = other(peerId);
		JSONArray cards = st.seed.getJSONArray("cards");
		JSONObject card = cards.getJSONObject(random.nextInt(cards.size()));
		JSONObject mine = result(me, peer, type, peerType, card, g.getLongValue("mid"));
		JSONObject theirs = result(peer, me, peerType, type, card, g.getLongValue("mid"));
		JSONObject msg = signal(SocketEnum.MORRA_RESULT, 0, null);
		msg.put("mid", g.getLongValue("mid"));
		msg.put("resultStr", theirs.toJSONString());
		send(me, peer, msg);
		return ok(mine);
	}

	/** A MorraResultModel as "from" sees it. */
	private static JSONObject result(JSONObject from, JSONObject to, int fromType, int toType, JSONObject card, long mid) {
		JSONObject m = new JSONObject(true);
		m.put("fromFace", from.getString("face"));
		m.put("toFace", to.getString("face"));
		m.put("fromUserId", from.getLongValue("userId"));
		m.put("toUserId", to.getLongValue("userId"));
		m.put("fromType", fromType);
		m.put("toType", toType);
		m.put("socketType", SocketEnum.MORRA_RESULT.getType());
		m.put("result", beats(fromType, toType));
		m.put("card", card);
		m.put("mid", mid);
		return m;
	}

	// ---- points and money ----

	private Object exchange(Req r) {
		JSONObject me = r.me();
		JSONObject item = null;
		for (Object o : st.seed.getJSONArray("pointGoods")) {
			if (((JSONObject) o).getLongValue("itemId") == r.l("itemId", 0)) {
				item = (JSONObject) o;
			}
		}
		if (item == null) {
			throw new Fail("商品不存在");
		}
		int num = Math.max(1, r.i("num", 1));
		long cost = item.getLongValue("point") * num;
		if (me.getLongValue("point") < cost) {
			throw new Fail("积分不足");
		}
		me.put("point", me.getLongValue("point") - cost);
		if (item.getIntValue("type") == PointTypeEnum.AI_COIN.getType()) {
			me.put("aiCoin", me.getLongValue("aiCoin") + item.getLongValue("aiCoin") * num);
		}
		Map<String, String> rec = new HashMap<>(r.params);
		rec.put("userId", "" + me.getLongValue("userId"));
		rec.put("point", "" + (-cost));
		rec.put("tip", "兑换" + item.getString("name") + "x" + num);
		st.record("point", rec);
		return ok(null);
	}

	/** Creates an unpaid order; only the billing service (BackendServer.markOrderPaid) pays it. */
	private Object order(Req r) {
		JSONObject me = r.me();
		JSONObject item = null;
		for (Object o : st.seed.getJSONArray("payItems")) {
			if (((JSONObject) o).getLongValue("itemId") == r.l("itemId", 0)) {
				item = (JSONObject) o;
			}
		}
		if (item == null) {
			throw new Fail("充值项不存在");
		}
		PayWay way = PayWay.getPayWay(r.i("payType", 0));
		if (way == null) {
			throw new Fail("支付方式错误");
		}
		long orderNum = nextOrder++;
		JSONObject order = new JSONObject(true);
		order.put("orderNum", orderNum);
		order.put("userId", me.getLongValue("userId"));
		order.put("itemId", item.getLongValue("itemId"));
		order.put("rmb", item.getLongValue("rmb"));
		order.put("aiCoin", item.getLongValue("aiCoin") + item.getLongValue("extAiCoin"));
		order.put("payWay", way.name());
		order.put("paid", false);
		st.orders.put(orderNum, order);
		String nonce = UUID.randomUUID().toString().replace("-", "");
		if (way == PayWay.WX_PAY) {
			JSONObject req = new JSONObject(true);
			req.put("appId", st.seed.getJSONObject("billing").getString("wxAppId"));
			req.put("partnerId", st.seed.getJSONObject("billing").getString("wxPartnerId"));
			req.put("prepayId", "prepay-" + orderNum);
			req.put("packageValue", "Sign=WXPay");
			req.put("nonceStr", nonce);
			req.put("timeStamp", "" + System.currentTimeMillis() / 1000);
			req.put("sign", nonce.toUpperCase());
			JSONObject wx = new JSONObject(true);
			wx.put("orderNum", orderNum);
			wx.put("weprepay", req);
			return ok(wx);
		}
		JSONObject ali = new JSONObject(true);
		ali.put("orderNum", "" + orderNum);
		ali.put("orderInfo", "out_trade_no=" + orderNum + "&total_fee=" + item.getLongValue("rmb") + "&nonce=" + nonce);
		return ok(ali);
	}
}
