/*
 * Shows a dialog with two text choices, gallery and camera, and reports a tap through an
 * OnItemClickListener given either to the constructor or to the setter. onCreate inflates the
 * layout and binds both views to one shared click handler, which tells them apart by view
 * identity.
 */
package com.norrarix.shop.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrarix.shop.R;

@SuppressWarnings("All")
public class LoginDialog extends Dialog {
	public LoginDialog(Context context) {
		super(context);
		this.context = context;
	}
	public LoginDialog(Context context,OnItemClickListener onItemClickListener) {
		super(context);
		this.context = context;
		this.onItemClickListener = onItemClickListener;
	}
	
	private Context context;
	private TextView tv_photo;//从图库上传
	private TextView tv_camera;//拍照
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logindialog);
		
		tv_photo = (TextView) findViewById(R.id.tv_photo);//从图库上传
		tv_camera = (TextView) findViewById(R.id.tv_camera);//拍照
		
		tv_photo.setOnClickListener(OnClickListener);
		tv_camera.setOnClickListener(OnClickListener);
	}
	
	private View.OnClickListener OnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Either choice closes the dialog whether or not a listener is set; when one is set,
			// its callback runs before the dialog is dismissed.
			if (v==tv_camera) {
				if (onItemClickListener!=null) {
					onItemClickListener.onCameraLick();
				}
				dismiss();
			}else if (v==tv_photo) {
				if (onItemClickListener!=null) {
					onItemClickListener.onPhotoLick();
				}
				dismiss();
			}
		}
		
	};
	
	public OnItemClickListener onItemClickListener;
	public void setOnItemClickListener(OnItemClickListener onItemClickListener){
		this.onItemClickListener = onItemClickListener;
	}
	public interface OnItemClickListener {
		void onPhotoLick();//相册
		void onCameraLick();//照相机
	}
	
	

}
