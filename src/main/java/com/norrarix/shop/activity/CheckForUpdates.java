package com.norrarix.shop.activity;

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
 * 检查更新: 与主页启动时的检查相同(checkUp), 没有新版本时提示并关闭
 */
public class CheckForUpdates extends ActivityForCenter {

    private static final String FILE_SEPARATOR = "/";
    private int mVersionCode;
    private String mDownloadUrl;
    private NetUtils mNetUtil;
    private Button btn_input_pwd_cancel, btn_input_pwd_ok;

    @Override
    protected void initData() {
        mTv_name_safe.setText("检查更新");
        PackageManager pm = getPackageManager();// 包管理器
        try {
            PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
            mVersionCode = info.versionCode; // 版本号
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        checkVersionCode();
    }

    @Override
    protected View getView() {
        mIv_back_safe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        return new View(this);
    }

    //判断是否要更新
    private void checkVersionCode() {
        onLoading();
        mNetUtil = NetUtils.getInstance(getApplicationContext());
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://www.shop.example/Apis/index.php?m=Api&c=User&a=checkUp", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                onSuccess();
                Gson gson = new Gson();
                LoginBean loginBean = gson.fromJson(s, LoginBean.class);
                if (loginBean.getStatus() == 2) {
                    CheckBean checkBean = gson.fromJson(s, CheckBean.class);
                    mDownloadUrl = checkBean.getResult().getUrl();
                    showUpdateDialog();
                } else {
                    Toast.makeText(getApplicationContext(), "已是最新版本", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onError();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("num", mVersionCode + "");
                return params;
            }
        };
        mNetUtil.addToRequestQueue(stringRequest);
    }

    //弹框
    private void showUpdateDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog dialog = builder.create();
        View dialogView = View.inflate(getApplicationContext(), R.layout.my_dialog_shouye, null);
        btn_input_pwd_cancel = (Button) dialogView.findViewById(R.id.btn_input_pwd_cancel);
        btn_input_pwd_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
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

    private void downloadApk() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            final ProgressDialog progressDialog = new ProgressDialog(this);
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
                            progressDialog.show();
                        }

                        @Override
                        public void onLoading(long total, long current,
                                              boolean isUploading) {
                            super.onLoading(total, current, isUploading);
                            progressDialog.setMax((int) total / 1024 / 1024);
                            progressDialog.setProgress((int) current / 1024 / 1024);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<File> responseInfo) {
                            progressDialog.dismiss();
                            File apk = responseInfo.result;
                            // 只安装与本应用签名相同的安装包
                            if (apk != null && isSignedLikeThisApp(apk)) {
                                installApk(apk);
                            } else {
                                if (apk != null) {
                                    apk.delete();
                                }
                                Toast.makeText(getApplicationContext(), "安装包校验失败", Toast.LENGTH_SHORT).show();
                            }
                            finish();
                        }

                        @Override
                        public void onFailure(HttpException e, String error) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                            System.out.println(error);
                            finish();
                        }
                    });
        } else {
            Toast.makeText(getApplicationContext(), "SD卡不可用", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    private boolean isSignedLikeThisApp(File apk) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void installApk(File result) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(result), "application/vnd.android.package-archive");
        startActivity(intent);
    }
}
