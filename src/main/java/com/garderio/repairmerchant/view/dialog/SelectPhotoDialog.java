/*
 * A bottom dialog offering a local picture, the camera, or cancel. onCreate stretches it to the
 * full display width at a fixed 225dp height, pinned to the bottom. Each button reports the choice
 * to the optional onPhotoSelect listener and then closes the dialog.
 */
package com.garderio.repairmerchant.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.utils.TDevice;

public class SelectPhotoDialog extends Dialog implements View.OnClickListener {

    private onPhotoSelect mListener;
    private Context mContext;

    public interface onPhotoSelect {
        void onLocal();

        void onCamera();
    }

    public SelectPhotoDialog(@NonNull Context context) {
        super(context, R.style.DialogStyle);
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_select_photo, null);
        setContentView(view);
        Button btLocal = view.findViewById(R.id.photo_local);
        Button btCamera = view.findViewById(R.id.photo_camera);
        Button btCancel = view.findViewById(R.id.photo_cancel);
        btLocal.setOnClickListener(this);
        btCamera.setOnClickListener(this);
        btCancel.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取屏幕宽高
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is the full display width in pixels, and Gravity.BOTTOM anchors the dialog to
        // the lower screen edge.
        p.width = d.getWidth();
        p.gravity = Gravity.BOTTOM;
        // TDevice.dp2px converts 225dp to pixels, truncated to int. The height stays fixed
        // whatever the content needs.
        p.height = (int) TDevice.dp2px(mContext,225);
        getWindow().setAttributes(p);
    }

    @Override
    public void onClick(View view) {
        // Cancel has no case here and only reaches the shared dismiss.
        switch (view.getId()) {
            case R.id.photo_local:
                if (null != mListener) {
                    mListener.onLocal();
                }
                break;
            case R.id.photo_camera:
                if (null != mListener) {
                    mListener.onCamera();
                }
                break;
        }
        dismiss();
    }

    /**
     * The listener is read at click time, so it can be set before or after the dialog is shown.
     */
    public void setOnPhotoSelectListener(onPhotoSelect listener) {
        mListener = listener;
    }
}
