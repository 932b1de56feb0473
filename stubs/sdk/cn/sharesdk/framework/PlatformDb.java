// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the signed-in account of a platform.
package cn.sharesdk.framework;

public class PlatformDb {

	private volatile String mUserId;
	private volatile String mUserName;
	private volatile String mToken;
	private volatile String mUserIcon;

	/**
	 * ShareSDK's PlatformDb has no such method; the SDK fills it during authorization.
	 */
	void set(String userId, String userName, String token, String userIcon) {
		mUserId = userId;
		mUserName = userName;
		mUserIcon = userIcon;
		mToken = token;
	}

	public String getToken() {
		return mToken;
	}

	public String getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getUserIcon() {
		return mUserIcon;
	}
}
