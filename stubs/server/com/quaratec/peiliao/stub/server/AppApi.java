// Stand-in for the app backend: accounts, config, lists, uploads, advert service and IM relay.
package com.quaratec.peiliao.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.quaratec.peiliao.advert.AdvertEnum;
import com.quaratec.peiliao.enums.FriendPurposeEnum;
import com.quaratec.peiliao.enums.GirlTypeEnum;
import com.quaratec.peiliao.enums.HobbiesEnum;
import com.quaratec.peiliao.stub.server.BackendServer.Fail;
import com.quaratec.peiliao.stub.server.BackendServer.HttpError;
import com.quaratec.peiliao.stub.server.BackendServer.Req;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.Base64;
import java.util.List;

import static com.quaratec.peiliao.stub.server.BackendServer.ad;
import static com.quaratec.peiliao.stub.server.BackendServer.ok;

/**
 * The endpoints of accounts, config, the hot list, uploads, updates, the advert service and the
 * IM relay.
 */
final class AppApi {
	private final BackendServer s;
	private final StubState st;
	private static final String RECOMMEND_IM_ID = "aiai_admin008";
	private final SecureRandom random = new SecureRandom();
	/** The imIds the recommendation account has greeted. */
	private final Set<String> recommended = new HashSet<>();

	AppApi(BackendServer s) {
		this.s = s;
		this.st = s.state;
	}

	void register() {
		s.route("/aiai/global/config", r -> ok(st.config));
		s.route("/aiai/user/adv/getAdv", r -> ok(st.seed.getJSONArray("banners")));
		s.route("/aiai/user/girlfrieds/hots", this::hots);
		s.route("/aiai/phone/getCheckCode", this::getCheckCode);
		s.route("/aiai/phone/validCheckCode", r -> {
			checkCode(r.p("ccode", "86"), r.p("phone"), r.p("checkCode"), false);
			return ok(null);
		});
		s.route("/aiai/encrypt/user/register", this::register);
		s.route("/aiai/encrypt/user/login", this::login);
		s.route("/aiai/user/autoLogin", r -> ok(StubState.view(r.me())));
		s.route("/aiai/user/getUser", this::getUser);
		s.route("/aiai/user/update", this::update);
		s.route("/aiai/user/updateFace", r -> {
			r.me().put("face", r.p("face", ""));
			JSONObject o = ok(null);
			o.put("successMsg", "头像修改成功");
			return o;
		});
		s.route("/aiai/user/updatePwd", r -> {
			JSONObject u = st.userByPhone(r.p("phone"));
			if (u == null) {
				throw new Fail("该手机号未注册");
			}
			checkCode(r.p("ccode", "86"), r.p("phone"), r.p("checkCode"), true);
			u.put("pwd", r.p("newPwd"));
			return ok(null);
		});
		s.route("/aiai/user/needBindPhone", r -> ok("" + r.me().getString("phone").isEmpty()));
		s.route("/aiai/user/bindPhone", r -> {
			JSONObject me = r.me();
			JSONObject other = st.userByPhone(r.p("phone"));
			if (other != null && other != me) {
				throw new Fail("该手机号已绑定其他账号");
			}
			checkCode(r.p("ccode", "86"), r.p("phone"), r.p("checkCode"), true);
			me.put("phone", r.p("phone"));
			return ok(null);
		});
		s.route("/aiai/encrypt/image/push", r -> push(r, "imageName", "imageData"));
		s.route("/aiai/encrypt/video/push", r -> push(r, "videoName", "videoData"));
		s.route("/aiai/video/file/upload", this::upload);
		s.route("/api/aiai/video/file/upload", this::upload);
		s.route("/aiai/android/update", this::update_check);
		// cloud-storage upload tokens: the storage itself is outside, so a token only names the user and time
		s.route("/aiai/image/upload", r -> ok("upload-token-image-" + r.me().getLongValue("userId") + "-" + System.currentTimeMillis()));
		s.route("/aiai/video/upload", r -> ok("upload-token-video-" + r.me().getLongValue("userId") + "-" + System.currentTimeMillis()));

		// advert service
		s.route("/api/advert/config", r -> {
			JSONObject data = new JSONObject(true);
			data.put("typeAdverts", st.seed.getJSONArray("typeAdverts"));
			return ad(data);
		});
		s.route("/api/advert/expose/record", r -> {
			if (r.p("advertSet") == null) {
				return ad(allAdverts());
			}
			st.record("expose", r.params);
			return ad("ok");
		});
		s.route("/api/advert/download/record", r -> {
			st.record("download", r.params);
			JSONObject data = new JSONObject(true);
			JSONObject advert = advert(r.i("advertId", 0));
			data.put("url", advert == null ? "" : advert.getString("linkUrl"));
			return ad(data);
		});
		s.route("/aiai/coupon/bind", r -> {
			if (r.p("code", "").isEmpty()) {
				throw new Fail("兑换码为空");
			}
			st.record("coupon", r.params);
			return ad("ok");
		});

		// IM relay
		s.route("/im/login", r -> {
			String imId = need(r, "imId");
			s.im.login(imId);
			recommendMessageApps(imId);
			return ok(null);
		});
		s.route("/im/logout", r -> {
			s.im.logout(need(r, "imId"));
			return ok(null);
		});
		s.route("/im/send", r -> ok("" + s.im.send(need(r, "from"), need(r, "to"), r.p("type", "custom"), r.p("data", ""))));
		s.route("/im/receive", r -> ok(s.im.receive(need(r, "imId"), r.l("after", 0), Math.min(r.l("wait", 0), 30000))));
	}

	/**
	 * The recommendation account (user 5, IM peer aiai_admin008) greets each user once when there
	 * are message (type 3) adverts; its conversation is the row that opens MessageAppActivity.
	 */
	private void recommendMessageApps(String imId) {
		JSONObject to;
		synchronized (st) {
			to = st.userBy("imId", imId);
			if (to == null || !recommended.add(imId) || allAdverts(AdvertEnum.MESSAGE.type).isEmpty()) {
				return;
			}
		}
		JSONObject from = new JSONObject(true);
		from.put("userId", 5);
		from.put("nick", "精品推荐");
		from.put("imId", RECOMMEND_IM_ID);
		s.im.send(RECOMMEND_IM_ID, imId, "custom", CallApi.chatDo(from, to, "小编精选推荐，发现不一样的精彩！"));
	}

	private static String need(Req r, String key) {
		String v = r.p(key);
		if (v == null || v.isEmpty()) {
			throw new HttpError(400, "缺少参数 " + key);
		}
		return v;
	}

	// ---- lists ----

	/** The hosts of one sex, by userId; after lastUserId when it is set, else by page (from 1). */
	private Object hots(Req r) {
		int sex = r.i("sex", 2);
		int num = Math.max(1, r.i("num", 10));
		long last = r.l("lastUserId", 0);
		int page = Math.max(1, r.i("page", 1));
		List<JSONObject> all = new ArrayList<>();
		for (JSONObject u : st.users.values()) {
			if (u.getIntValue("sex") == sex && u.getIntValue("auth") == 20) {
				all.add(u);
			}
		}
		int from = 0;
		if (last > 0) {
			while (from < all.size() && all.get(from).getLongValue("userId") <= last) {
				from++;
			}
		} else {
			from = (page - 1) * num;
		}
		JSONArray out = new JSONArray();
		for (int i = from; i < all.size() && i < from + num; i++) {
			out.add(girl(all.get(i)));
		}
		return ok(out);
	}

	/** A host as the lists read it (GirlFriendModel and HotGirlFriendModel fields). */
	JSONObject girl(JSONObject u) {
		JSONObject g = StubState.publicView(u);
		List<JSONObject> media = st.mediasOf(u.getLongValue("userId"));
		g.put("mediaUrl", media.isEmpty() ? null : media.get(0).getString("mediaUrl"));
		JSONArray urls = new JSONArray();
		for (JSONObject m : media) {
			urls.add(m.getString("mediaUrl"));
		}
		g.put("mediaUrls", urls);
		g.put("photoUrl", u.getString("face"));
		g.put("showPic", u.getString("face"));
		g.put("hips", u.getString("hipline"));
		g.put("state", CallApi.hostState(u));
		return g;
	}

	// ---- phone codes ----

	private Object getCheckCode(Req r) throws Exception {
		String ccode = r.p("ccode", "86");
		String phone = r.p("phone", "");
		String sign = "ccode=" + ccode + "&phone=" + phone + "&randStr=" + r.p("randStr", "") + "&time=" + r.p("time", "");
		if (!md5(sign).equalsIgnoreCase(r.p("sign", ""))) {
			throw new Fail("签名错误");
		}
		if (!phone.matches("\\d{5,15}")) {
			throw new Fail("手机号格式错误");
		}
		boolean exists = st.userByPhone(phone) != null;
		boolean reg = r.b("reg");
		if (reg && exists) {
			throw new Fail("该手机号已注册");
		}
		if (!reg && !exists) {
			throw new Fail("该手机号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		st.codes.put(ccode + ":" + phone, code);
		System.out.println("[stub-server] SMS to +" + ccode + " " + phone + ": code " + code);
		return ok(null);
	}

	/** Checks the code sent to the phone; consume uses it up. */
	private void checkCode(String ccode, String phone, String code, boolean consume) {
		String key = ccode + ":" + phone;
		String sent = st.codes.get(key);
		if (sent == null || !sent.equals(code)) {
			throw new Fail("验证码错误");
		}
		if (consume) {
			st.codes.remove(key);
		}
	}

	static String md5(String s) throws Exception {
		byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
		StringBuilder b = new StringBuilder();
		for (byte x : d) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}

	// ---- accounts ----

	private static JSONObject decrypt(Req r) {
		try {
			return JSON.parseObject(StubCrypto.decrypt(r.p("haes"), r.p("hdata")));
		} catch (Exception e) {
			throw new HttpError(400, "数据解密失败");
		}
	}

	private Object register(Req r) {
		JSONObject d = decrypt(r);
		JSONObject u;
		if (d.getString("phone") != null) {
			String phone = d.getString("phone");
			if (st.userByPhone(phone) != null) {
				throw new Fail("该手机号已注册");
			}
			checkCode(d.getString("ccode") == null ? "86" : d.getString("ccode"), phone, d.getString("checkCode"), true);
			if (d.getString("pwd") == null || d.getString("pwd").isEmpty()) {
				throw new Fail("请输入密码");
			}
			u = st.newUser();
			u.put("phone", phone);
			u.put("pwd", d.getString("pwd"));
		} else if (d.getString("qq") != null || d.getString("wechat") != null) {
			if (st.userBy("qq", d.getString("qq")) != null || st.userBy("wechat", d.getString("wechat")) != null) {
				throw new Fail("该账号已注册");
			}
			u = st.newUser();
			if (d.getString("qq") != null) {
				u.put("qq", d.getString("qq"));
			}
			if (d.getString("wechat") != null) {
				u.put("wechat", d.getString("wechat"));
			}
		} else {
			u = st.newUser();
			u.put("nick", "游客" + u.getLongValue("userId"));
		}
		for (String k : new String[]{"nick", "face"}) {
			if (d.getString(k) != null && !d.getString(k).isEmpty()) {
				u.put(k, d.getString(k));
			}
		}
		u.put("sex", d.getIntValue("sex") == 2 ? 2 : 1);
		if (d.getLong("birth") != null) {
			u.put("birth", d.getLongValue("birth"));
		}
		u.put("udid", d.getString("udid"));
		return ok(StubState.view(u));
	}

	private Object login(Req r) {
		JSONObject d = decrypt(r);
		JSONObject u;
		if (d.getString("phone") != null) {
			u = st.userByPhone(d.getString("phone"));
			if (u == null || u.getString("pwd") == null || !u.getString("pwd").equals(d.getString("pwd"))) {
				throw new Fail("手机号或密码错误");
			}
		} else {
			u = d.getString("qq") != null ? st.userBy("qq", d.getString("qq")) : st.userBy("wechat", d.getString("wechat"));
			if (u == null) {
				JSONObject o = BackendServer.envelope(false, null, "请先完善注册信息", false);
				o.put("needRegister", true);
				return o;
			}
		}
		if (u.getBooleanValue("freeze")) {
			throw new Fail("账号已被冻结");
		}
		return ok(StubState.view(u));
	}

	/** The user tUserId (or the caller) with how the caller relates to it. */
	private Object getUser(Req r) {
		JSONObject me = r.me();
		long id = r.l("tUserId", me.getLongValue("userId"));
		JSONObject u = st.user(id);
		if (u == null) {
			throw new Fail("用户不存在");
		}
		JSONObject wrap = new JSONObject(true);
		wrap.put("user", u == me ? StubState.view(u) : StubState.publicView(u));
		JSONObject ext = girl(u);
		ext.put("follow", st.followsOf(me.getLongValue("userId")).contains(id));
		wrap.put("ext", ext);
		return ok(wrap);
	}

	private Object update(Req r) {
		JSONObject me = r.me();
		for (String k : new String[]{"nick", "face", "bust"}) {
			if (r.p(k) != null && !"null".equals(r.p(k))) {
				me.put(k, r.p(k));
			}
		}
		for (String k : new String[]{"birth", "height", "weight", "waistline", "hipline"}) {
			if (r.p(k) != null) {
				me.put(k, r.l(k, 0));
			}
		}
		// each choice list is kept with its text, as the profile screens show it
		if (r.p("girlType") != null) {
			me.put("girlTypeList", r.l("girlType", 0));
			me.put("girlTypeStr", GirlTypeEnum.getGirlTypeString(r.l("girlType", 0)));
		}
		if (r.p("likeType") != null) {
			me.put("likeTypeList", r.l("likeType", 0));
			me.put("likeTypeStr", GirlTypeEnum.getGirlTypeString(r.l("likeType", 0)));
		}
		if (r.p("friendPurpose") != null) {
			me.put("purposeList", r.l("friendPurpose", 0));
			me.put("purposeStr", FriendPurposeEnum.getFriendPurposeString(r.l("friendPurpose", 0)));
		}
		if (r.p("hobbies") != null) {
			me.put("hobbiesList", r.l("hobbies", 0));
			me.put("hobbiesStr", HobbiesEnum.getHobbiesString(r.l("hobbies", 0)));
		}
		return ok(null);
	}

	// ---- files ----

	private Object push(Req r, String nameKey, String dataKey) {
		JSONObject d = decrypt(r);
		String data = d.getString(dataKey);
		if (data == null || data.isEmpty()) {
			throw new Fail("文件为空");
		}
		byte[] bytes;
		try {
			bytes = Base64.getDecoder().decode(data);
		} catch (IllegalArgumentException e) {
			throw new Fail("文件数据错误");
		}
		return ok(st.storeFile(d.getString(nameKey), bytes, s.baseUrl()));
	}

	private Object upload(Req r) {
		r.me();
		BackendServer.FilePart f = r.files.get("file");
		if (f == null) {
			throw new Fail("没有文件");
		}
		return ok(st.storeFile(r.p("fileName", f.filename), f.bytes, s.baseUrl()));
	}

	private Object update_check(Req r) {
		JSONObject up = st.seed.getJSONObject("update");
		if (up != null && up.getIntValue("versionCode") > r.i("version", Integer.MAX_VALUE)) {
			return ok(up);
		}
		return ok("no update");
	}

	// ---- adverts ----

	/** The adverts of the given types, or of every type when none is given. */
	private JSONArray allAdverts(int... types) {
		JSONArray out = new JSONArray();
		for (Object t : st.seed.getJSONArray("typeAdverts")) {
			int type = ((JSONObject) t).getIntValue("type");
			if (types.length == 0 || Arrays.stream(types).anyMatch(x -> x == type)) {
				out.addAll(((JSONObject) t).getJSONArray("adverts"));
			}
		}
		return out;
	}

	private JSONObject advert(int id) {
		for (Object a : allAdverts()) {
			if (((JSONObject) a).getIntValue("id") == id) {
				return (JSONObject) a;
			}
		}
		return null;
	}
}
