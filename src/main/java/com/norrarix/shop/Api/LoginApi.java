/*
 * Runs a third-party social login and then registers it with the shop server. login() asks the
 * chosen ShareSDK platform for the user's info, encrypts the open id and name, and POSTs them to
 * the third-login endpoint through Volley. Every outcome (cancel, SDK error, server rejection, bad
 * JSON, network failure or success) becomes a Message for a main-looper Handler whose callback is
 * this object. Call setPlatform and setOnLoginListener before login(). On success, handleMessage
 * asks the listener to confirm, then saves the user's avatar to external storage on a worker
 * thread and records its path in preferences.
 */
package com.norrarix.shop.Api;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.norrarix.shop.Application.MyApplication;
import com.norrarix.shop.Utils.ContactUtils;
import com.norrarix.shop.Utils.DES3Utils;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.Utils.ShardPreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi implements Handler.Callback{
	
    /**
     * Values for Message.what; arg2 carries the SDK action and obj carries the payload for that
     * case.
     */
    private static final int MSG_AUTH_CANCEL = 1;
    private static final int MSG_AUTH_ERROR= 2;
    private static final int MSG_AUTH_COMPLETE= 3;
	
    /**
     * Bound to the main looper in the constructor, so handleMessage and its Toasts run on the UI
     * thread whichever thread the SDK and Volley callbacks use.
     */
    private Handler handler;
    private String platform;
    private Context context;
    /**
     * Set by login() and read again in handleMessage for the icon URL, so the success branch
     * depends on login() having run first.
     */
    private Platform plat;
    private OnLoginListener loginListener; 
    /**
     * Written on the main thread before the download thread starts, then read by that thread as
     * the output file.
     */
    private String picturePath;
    /**
     * Appended to the stored user_id, so each user gets a separate file, e.g. id 42 gives
     * "42UserIcon.jpg".
     */
    private static final String PICTURE_NAME = "UserIcon.jpg";

    public LoginApi() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public void setPlatform(String platform) {
		this.platform = platform;
	}
	
	public void setOnLoginListener(OnLoginListener login) {
		this.loginListener = login;
	}

	/**
	 * Does nothing when no platform name was set or ShareSDK knows no platform by that name.
	 */
	public void login(final Context context) {
		// Keeps the application context rather than the caller's for the later Toasts and
		// preference writes.
		this.context = context.getApplicationContext();
		if (platform != null) {
			ShareSDK.initSDK(context);
			plat = ShareSDK.getPlatform(platform);
			if (plat != null) {
				// Dropping a still-valid account makes the SDK ask for authorization again instead
				// of reusing the stored one.
				if (plat.isAuthValid()) {
					//cancel auth
					plat.removeAccount(true);
				}
					plat.SSOSetting(false);
					plat.setPlatformActionListener(new PlatformActionListener() {
						
						@Override
						public void onError(Platform plat, int action, Throwable throwable) {
							// Only failures of the user-info request reach the handler; failures
							// of other actions are just printed.
							if (action == Platform.ACTION_USER_INFOR) {
								Message msg = new Message();
								msg.what = MSG_AUTH_ERROR;
								msg.arg2 = action;
								msg.obj = throwable;
								handler.sendMessage(msg);
							}
							throwable.printStackTrace();
						}
						
						@Override
						public void onComplete(final Platform plat, final int action,final HashMap<String, Object> res) {
							if (action == Platform.ACTION_USER_INFOR) {
									plat.getDb().getToken();
								    String user_id = plat.getDb().getUserId();
									String name = plat.getDb().getUserName();
									// E.g. id "abc" and name "Ann" give "open_id=abc,name=Ann"
									// before DES3 encryption; the result is sent as the single
									// "token" form field built in getParams.
									String token="open_id="+user_id+",name="+name;
									final String encryptedToken=DES3Utils.DESEncryption(token);
									NetUtils mNetUtil = NetUtils.getInstance(context);
									StringRequest request = new StringRequest(Request.Method.POST, ContactUtils.THIRD_LOGIN,
											new Response.Listener<String>() {
												@Override
												public void onResponse(String response) {
													// The message starts out as a success and is turned
													// into an error when the server status is not 1 or
													// the body is not JSON.
													Message msg = new Message();
													msg.what = MSG_AUTH_COMPLETE;
													msg.arg2 = action;
													msg.obj = new Object[] {plat.getName() , res};
													try {
														JSONObject obj = new JSONObject(response);
														// Status 1 means the server accepted the login; the
														// flag and server user_id are stored before the
														// message is sent, so handleMessage can already read
														// the id.
														if (obj.optInt("status") == 1) {
															ShardPreferenceUtils.putBoolean(context, "isLfffuufdhggfon", true);
															ShardPreferenceUtils.putString(context, "user_id", obj.optJSONObject("result").optString("user_id"));		 
														} else {
															//服务器未确认登录,按授权失败处理
															msg.what = MSG_AUTH_ERROR;
															// Wrapping the server's message in an Exception lets
															// the error branch handle it like any other
															// Throwable.
															msg.obj = new Exception(obj.optString("message"));
														}
													} catch (JSONException e) {
														msg.what = MSG_AUTH_ERROR;
														msg.obj = e;
													}
													handler.sendMessage(msg);
												}
											},
											new Response.ErrorListener() {
												@Override
												public void onErrorResponse(VolleyError volleyError) {
													//如果响应错误
													Message msg = new Message();
													// Transport or HTTP failure; reported through the
													// same error branch as SDK errors.
													msg.what = MSG_AUTH_ERROR;
													msg.arg2 = action;
													msg.obj = volleyError;
													handler.sendMessage(msg);
												}
											}){
										@Override
										protected Map<String, String> getParams() throws AuthFailureError {
											Map<String,String> map=new HashMap<String,String>();
											map.put("token", encryptedToken);
											return map;
										}
									}; 
									mNetUtil.addToRequestQueue(request);
								}
							
							}
						
						@Override
						public void onCancel(Platform plat, int action) {
							if (action == Platform.ACTION_USER_INFOR) {
								Message msg = new Message();
								msg.what = MSG_AUTH_CANCEL;
								msg.arg2 = action;
								msg.obj = plat;
								handler.sendMessage(msg);
							}
						}
					});
					// Starts the user-info request; its result comes back through the listener set
					// above.
					plat.showUser(null);
			}
		}
	}
	@SuppressWarnings("unchecked")
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			// 取消授权
			Toast.makeText(context, "canceled",
					Toast.LENGTH_SHORT).show();
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			Log.e("tag", "MSG_AUTH_ERROR   MSG_AUTH_ERROR");
			// The cast holds because every MSG_AUTH_ERROR sender puts a Throwable in obj: the SDK
			// throwable, a wrapped server message, a JSONException or a VolleyError.
			Throwable throwable = (Throwable) msg.obj;
			String text =  "caught error: " + throwable.getMessage();
			Toast.makeText(context, text , Toast.LENGTH_SHORT).show();
			throwable.printStackTrace();
		}
			break;
		case MSG_AUTH_COMPLETE: {
			// 授权完成
			Object[] objs = (Object[]) msg.obj;
			// Matches the Object[] {platform name, SDK result map} built in onResponse.
			String platformName = (String) objs[0];
			HashMap<String, Object> res = (HashMap<String, Object>) objs[1];
			// Without a listener isSuc stays false, so no avatar is saved.
			boolean isSuc = false;
			if (loginListener != null) {
				isSuc = loginListener.onLogin(platformName, res);
			}
			if (isSuc) {
			if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					 //获取存储图片的路径
					 String filePath = Environment.getExternalStorageDirectory().getAbsolutePath()+ "/"+context.getPackageName()+"/download";
					 File file = new File(filePath);
					 // If no user_id is stored, string concatenation yields "nullUserIcon.jpg".
					 File picturePathF = new File(file, ShardPreferenceUtils.getString(MyApplication.mContext,"user_id",null)+PICTURE_NAME);
					 if(!file.exists()){
						 //创建文件夹
						 file.mkdirs();
					   }
					 try{
					  //头像文件已存在则不再下载
					  if(picturePathF.exists()){
					  // This break leaves the whole switch, so an icon file that already exists is
					  // not downloaded again.
					  break;
					  }
					  // Creates an empty file that the worker thread fills.
					  picturePathF.createNewFile();
					 }catch(Exception e){
					  e.printStackTrace();
					 }
					 //存储路径
					 picturePath = picturePathF.getAbsolutePath();
					 Log.d("picturePath ==>>", picturePath);
			 }else{
					Log.d("change user icon ==>>", "there is not sdcard!");
			 }
			//获取图像信息，并保存到本地			
			final String imageUrl = plat.getDb().getUserIcon();
			new Thread(new Runnable(){
				public void run(){
					try {
						URL picUrl = new URL(imageUrl);
						//获取网络图片
						Bitmap pngBM = BitmapFactory.decodeStream(picUrl.openStream());
						FileOutputStream out=null;
						//保存到本地文件
						try {
							out = new FileOutputStream(picturePath);
							// Writes JPEG at quality 100, then stores the path under ICON plus the
							// user id, e.g. "icon42".
							pngBM.compress(Bitmap.CompressFormat.JPEG, 100, out);
							ShardPreferenceUtils.putString(context, ShardPreferenceUtils.ICON+ShardPreferenceUtils.getString(MyApplication.mContext,"user_id",null),picturePath);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}finally{
							try{
								out.flush();
								out.close();
							}catch(IOException ie){
								ie.printStackTrace();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
			}
			
		}
			break;
		}
		// Returning false lets the Handler run its own handleMessage as well.
		return false;

	}

}
