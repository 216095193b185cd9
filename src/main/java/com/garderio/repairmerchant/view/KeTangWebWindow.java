/*
 * A popup that shows a titled web page in a WebView, spanning the full width and 430dp tall. The
 * constructor inflates the shared layout and wires the close icon to dismiss. It shows the
 * WebView, hides the text ScrollView, enables DOM storage and JavaScript, and loads the given URL.
 * A client then strips parts of each finished page with injected script. The popup also listens to
 * its own content view, so the optional CouponCallback hears onShow when that view is attached to
 * a window and onDismiss when it is detached.
 */
package com.garderio.repairmerchant.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garderio.repairmerchant.R;
import com.garderio.repairmerchant.utils.TDevice;

public class KeTangWebWindow extends PopupWindow implements View.OnAttachStateChangeListener {

    private TextView tv_title;
    private WebView web_all_page;
    private ScrollView scrollView;//展示文字样式
    private ImageView img_konw;
    private CouponCallback mCallback;

    public interface CouponCallback {
        void onShow();

        void onDismiss();
    }

    public KeTangWebWindow(Context context, CouponCallback couponCallback, String url, String title) {

        // TDevice.dp2px converts the 430dp height to pixels, and the int cast drops any fraction.
        super(LayoutInflater.from(context).inflate(R.layout.layout_ketang_web, null),
                ViewGroup.LayoutParams.MATCH_PARENT,
                (int) TDevice.dp2px(context, 430f));
        mCallback = couponCallback;

        setAnimationStyle(R.style.CouponAnimateStyle);
        // A transparent background together with setOutsideTouchable(true) lets a tap outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);


        View view = getContentView();
        // Attach and detach of the content view drive onShow and onDismiss below. They therefore
        // follow the window lifecycle rather than the show or dismiss calls themselves.
        view.addOnAttachStateChangeListener(this);

        tv_title = view.findViewById(R.id.tv_title);

        web_all_page = view.findViewById(R.id.web_all_page);

        scrollView = view.findViewById(R.id.scrollView);

        img_konw = view.findViewById(R.id.img_konw);

        tv_title.setText(title);

        img_konw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        web_all_page.setVisibility(View.VISIBLE);
        // The layout holds both a WebView and a text ScrollView, and this popup uses only the web
        // one.
        scrollView.setVisibility(View.GONE);

        WebSettings settings = web_all_page.getSettings();
        settings.setDomStorageEnabled(true);//记得设置这个
        settings.setJavaScriptEnabled(true);//启用js
        // A wide viewport plus overview mode make the page lay out at its own width and then zoom
        // out to fit the popup.
        settings.setUseWideViewPort(true);//自适应屏幕
        settings.setLoadWithOverviewMode(true);
        web_all_page.loadUrl(url);

        web_all_page.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // This runs after every page load in this WebView, including later navigations.
                // The injected function hides the first and fourth div and the first element with
                // class dropdown. It then removes the first element with class min, the last div,
                // and the first element with class showme. If any of these is missing, the script
                // stops at that statement and skips the rest. The second loadUrl call only invokes
                // the function.
                view.loadUrl("javascript:function hideOther() {document.getElementsByTagName('body')[0]" +
                        ".innerHTML;document.getElementsByTagName('div')[0].style.display='none';" +
                        "document.getElementsByTagName('div')[3].style.display='none';" +
                        "document.getElementsByClassName('dropdown')[0].style.display='none';" +
                        "document.getElementsByClassName('min')[0].remove();var divs = document.getElementsByTagName('div');" +
                        "var lastDiv = divs[divs.length-1];" +
                        "lastDiv.remove();" +
                        "document.getElementsByClassName('showme')[0].remove();" +
                        "}");
                view.loadUrl("javascript:hideOther();");
            }
        });

    }

    @Override
    public void onViewAttachedToWindow(View v) {
        // The null check lets a caller pass no callback.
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
