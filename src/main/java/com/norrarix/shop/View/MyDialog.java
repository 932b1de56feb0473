/*
 * Shows a two-choice dialog whose text rows report a pick, by photo or by camera, to an optional
 * OnItemClickListener and then close the dialog. The listener can come from the constructor or
 * from setOnItemClickListener, and onCreate binds the rows.
 */
package com.norrarix.shop.View;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norrarix.shop.R;

public class MyDialog extends Dialog {

    /**
     * Read only at click time, so a listener set after the dialog is shown still gets the pick; it
     * may stay null.
     */
    public OnItemClickListener onItemClickListener;
    private Context context;

    public MyDialog(Context context) {
        super(context);
        this.context = context;
    }

    public MyDialog(Context context, OnItemClickListener onItemClickListener) {
        super(context);
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    private TextView tv_photo, tv_camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mydialog);

        this.tv_photo = findViewById(R.id.tv_photo);
        this.tv_camera = findViewById(R.id.tv_camera);

        // Both rows share one handler, which tells them apart by view identity.
        tv_photo.setOnClickListener(OnClickListener);
        tv_camera.setOnClickListener(OnClickListener);
    }

    //设置外接可控监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.onItemClickListener = onItemClickListener;

    }

    private View.OnClickListener OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog is dismissed even when no listener is set, so a pick with no listener
            // just closes it.
            if (v == tv_camera) {
                if (onItemClickListener != null)
                    onItemClickListener.onCameraLick();
                MyDialog.this.dismiss();
            } else if (v == tv_photo) {
                if (onItemClickListener != null)

                    onItemClickListener.onPhotoLick();
                MyDialog.this.dismiss();

            }
        }
    };

    public interface OnItemClickListener {
        public void onPhotoLick();

        public void onCameraLick();
    }

}
