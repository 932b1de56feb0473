package com.norrarix.shop.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.norrarix.shop.R;
import com.norrarix.shop.Utils.NetUtils;
import com.norrarix.shop.bean.CheckBean;
import com.norrarix.shop.bean.LoginBean;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 检查更新(checkUp): MainActivity启动时和设置里的CheckForUpdates共用
 */
public class UpdateChecker {
	private static final String FILE_SEPARATOR = "/";
	private static final int REQUEST_CODE_INSTALL = 100;
	private final Activity mActivity;
	private int mVersionCode;
	private NetUtils mNetUtil;

	public UpdateChecker(Activity activity) {
		mActivity = activity;
		PackageManager pm = activity.getPackageManager();// 包管理器
		try {
			PackageInfo info = pm.getPackageInfo(activity.getPackageName(), 0);
			mVersionCode = info.versionCode; // 版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 没有新版本时调用, 默认什么也不做
	 */
	protected void onNoUpdate() {
	}

	/**
	 * 请求失败时调用, 默认什么也不做
	 */
	protected void onCheckFailed() {
	}

	//判断是否要更新
	public void checkVersionCode(){
		new Thread(){
			@Override
			public void run() {
				mNetUtil = NetUtils.getInstance(mActivity.getApplicationContext());
				StringRequest stringRequest = new StringRequest(Request.Method.POST,
						"https://www.shop.example/Apis/index.php?m=Api&c=User&a=checkUp", new Response.Listener<String>() {
					@Override
					public void onResponse(String s) {
						Gson gson = new Gson();
						LoginBean loginBean = gson.fromJson(s, LoginBean.class);
						// Only status 2 offers an update, and only then is the reply parsed again
						// as CheckBean for the URL. Any other status calls onNoUpdate and a request
						// error onCheckFailed; by default both leave the screen unchanged.
						if(loginBean.getStatus()==2){
							CheckBean checkBean = gson.fromJson(s, CheckBean.class);
							mDownloadUrl = checkBean.getResult().getUrl();

							showUpdateDialog();
						}else{
							onNoUpdate();

						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						onCheckFailed();
					}
				}){
					@Override
					protected Map<String, String> getParams() throws AuthFailureError {
						Map<String, String> params = new HashMap<String, String>();
						// The server compares against this versionCode, which stays 0 if the
						// package lookup in the constructor failed.
						params.put("num", mVersionCode+"");
						return params;
					}
				};
				mNetUtil.addToRequestQueue(stringRequest);
			}
		}.start();

	}
	private Button btn_input_pwd_cancel,btn_input_pwd_ok;
	private String mDownloadUrl;
	//弹框
	private void showUpdateDialog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		final AlertDialog dialog = builder.create();
		View dialogView = View.inflate(mActivity.getApplicationContext(), R.layout.my_dialog_shouye, null);
		btn_input_pwd_cancel = (Button) dialogView.findViewById(R.id.btn_input_pwd_cancel);
		btn_input_pwd_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		btn_input_pwd_ok = (Button) dialogView.findViewById(R.id.btn_input_pwd_ok);
		btn_input_pwd_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downloadApk();
				dialog.dismiss();
			}
		});
		dialog.setCancelable(false);

		dialog.setView(dialogView);
		dialog.show();

	}
	private void downloadApk(){
		// Without mounted external storage there is no download, only a toast.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			final ProgressDialog progressDialog = new ProgressDialog(mActivity);
			progressDialog.setTitle("正在下载中,请稍等...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			HttpUtils http = new HttpUtils();
			String target = Environment.getExternalStorageDirectory()
					+ FILE_SEPARATOR + "GSYG" + "/" + "gsyg.apk";
			http.download(mDownloadUrl, target,
					new RequestCallBack<File>() {

						@Override
						public void onStart() {
							super.onStart();
							File sdcardDir =Environment.getExternalStorageDirectory();
							progressDialog.show();

						}

						@Override
						public void onLoading(long total, long current,
											  boolean isUploading) {
							super.onLoading(total, current, isUploading);
							// The cast binds before the divisions, so the bar counts whole
							// megabytes. For example, 5,242,880 bytes shows as 5, and a file under
							// 1 MB shows as 0.
							progressDialog.setMax((int) total / 1024 / 1024);
							progressDialog.setProgress((int) current / 1024 / 1024);
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							progressDialog.dismiss();
							File apk = responseInfo.result;
							// The downloaded file is installed only when it passes the signature
							// check; on any failure it is deleted if present and a toast is shown
							// instead.
							if (apk != null && isSignedLikeThisApp(apk)) {
								installApk(apk);
							} else {
								if (apk != null) {
									apk.delete();
								}
								Toast.makeText(mActivity.getApplicationContext(), "安装包校验失败", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onFailure(HttpException e, String error) {
							progressDialog.dismiss();
							e.printStackTrace();
							System.out.println(error);
						}
					});
		} else {
			Toast.makeText(mActivity.getApplicationContext(), "SD卡不可用", Toast.LENGTH_SHORT).show();
		}

	}
	/**
	 * Returns true only when the archive parses, names this same package, and its signature array
	 * matches the installed app's in count and order. Missing signatures or a failed lookup give
	 * false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		PackageManager pm = mActivity.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
		if (archive == null || archive.signatures == null || !mActivity.getPackageName().equals(archive.packageName)) {
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
			return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	protected void installApk(File result) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setDataAndType(Uri.fromFile(result),"application/vnd.android.package-archive");
		mActivity.startActivityForResult(intent, REQUEST_CODE_INSTALL);
	}
}
