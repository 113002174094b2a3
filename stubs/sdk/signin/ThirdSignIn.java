/*
 * Stand-in for the QQ and WeChat sign-in SDKs (their login screens and the account they hand back).
 * No sign-in service is contacted: the chosen platform answers at once with a test account of a
 * fixed format, which LoginActivity hands to LoginThirdTask like a real sign-in result.
 */
package signin;

public class ThirdSignIn {

	public static final int QQ = 1;
	public static final int WECHAT = 2;

	/** The account a sign-in hands back: platform open id, nick, avatar url and sex (1 man, 2 woman). */
	public static class Account {
		public final int platform;
		public final String openId;
		public final String nick;
		public final String face;
		public final int sex;

		Account(int platform, String openId, String nick, String face, int sex) {
			this.platform = platform;
			this.openId = openId;
			this.nick = nick;
			this.face = face;
			this.sex = sex;
		}
	}

	private ThirdSignIn() {
	}

	/**
	 * Signs in on the given platform. QQ answers open id "qq_test_openid_0001", nick "QQ测试用户";
	 * WeChat answers "wx_test_openid_0001", nick "微信测试用户"; both with no avatar and sex 1.
	 */
	public static Account signIn(int platform) {
		if (platform == WECHAT) {
			return new Account(WECHAT, "wx_test_openid_0001", "微信测试用户", "", 1);
		}
		return new Account(QQ, "qq_test_openid_0001", "QQ测试用户", "", 1);
	}
}
