// Stand-in for the JPush Android client (cn.jpush.android.api.JPushInterface), which no registry serves.
// Push is an outside service: nothing is registered.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static void init(Context context) {
	}
}
