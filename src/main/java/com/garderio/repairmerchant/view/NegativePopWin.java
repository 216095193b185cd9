/*
 * A text-only popup that inflates the same layout as the web popup, at full width and 400dp tall.
 * It hides the WebView, shows the ScrollView with the given content and title, and dismisses when
 * the close icon is tapped. Attaching and detaching its content view calls the optional
 * CouponCallback's onShow and onDismiss.
 */
package com.garderio.repairmerchant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.utils.TDevice;

public class NegativePopWin extends PopupWindow implements View.OnAttachStateChangeListener {

    private TextView tv_title;
    private TextView tv_content;
    private WebView web_all_page;//加载url样式
    private ScrollView scrollView;//展示文字样式
    private ImageView img_konw;
    private CouponCallback mCallback;

    public interface CouponCallback {
        void onShow();

        void onDismiss();
    }

    public NegativePopWin(Context context, CouponCallback couponCallback, String content, String title) {

        // The layout is shared with the web popup, so tv_content is looked up in it alongside the
        // WebView. The height here is 400dp, not 430dp.
        super(LayoutInflater.from(context).inflate(R.layout.layout_ketang_web, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TDevice.dp2px(context, 400f));
        mCallback = couponCallback;

        setAnimationStyle(R.style.CouponAnimateStyle);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);


        View view = getContentView();
        // Registering itself ties the callbacks to the content view entering and leaving a window.
        view.addOnAttachStateChangeListener(this);

        tv_title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);

        scrollView = view.findViewById(R.id.scrollView);
        web_all_page = view.findViewById(R.id.web_all_page);

        img_konw = view.findViewById(R.id.img_konw);

        tv_title.setText(title);

        img_konw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        web_all_page.setVisibility(View.GONE);
        // Only the text view is shown; the WebView is never given a URL here and stays gone.
        scrollView.setVisibility(View.VISIBLE);

        // The content is set as a plain String, so any markup in it shows as literal characters.
        tv_content.setText(content);

    }


    @Override
    public void onViewAttachedToWindow(View v) {
        if (null != mCallback) {
            mCallback.onShow();
        }

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        if (null != mCallback) {
            mCallback.onDismiss();
        }
    }


}
