// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: showUser signs in a stand-in account
// named after the platform and reports it on a worker thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 8;

	private final String mName;
	private final PlatformDb mDb = new PlatformDb();
	private PlatformActionListener mListener;
	private boolean mSSODisable;

	Platform(String name) {
		mName = name;
	}

	public String getName() {
		return mName;
	}

	public PlatformDb getDb() {
		return mDb;
	}

	public boolean isAuthValid() {
		return mDb.getToken() != null;
	}

	public void removeAccount(boolean removeCookie) {
		mDb.set(null, null, null, null);
	}

	public void SSOSetting(boolean disable) {
		mSSODisable = disable;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		mListener = listener;
	}

	/**
	 * Unlike ShareSDK, which authorizes and fetches the real profile, this stub invents an account
	 * from the platform name and never calls onError or onCancel.
	 */
	public void showUser(String account) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String id = mName.toLowerCase();
				mDb.set(id + "_user", mName + "用户", id + "_token", "http://" + id + ".example/icon.png");
				HashMap<String, Object> res = new HashMap<String, Object>();
				res.put("id", mDb.getUserId());
				res.put("nickname", mDb.getUserName());
				res.put("icon", mDb.getUserIcon());
				if (mListener != null) {
					mListener.onComplete(Platform.this, ACTION_USER_INFOR, res);
				}
			}
		}).start();
	}
}
