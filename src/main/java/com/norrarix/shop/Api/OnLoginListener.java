/*
 * Contract LoginApi calls after a server-accepted third-party login; returning true triggers
 * avatar saving.
 */
package com.norrarix.shop.Api;

import com.norrarix.shop.bean.UserInfo;

import java.util.HashMap;

public interface OnLoginListener {
	/*
	 * 关于第三方登陆成功以后的操作
	 * @return 返回true表示登陆成功，否则登陆失败
	 */
	boolean onLogin(String platform, HashMap<String, Object> res);
	
	boolean onRegister(UserInfo info);
}
