/*
 * Connects RetrievePwdActivity's annotated fields to views found by id under a root view. It sends
 * clicks on four views to target.onClick through DebouncingOnClickListener. The one-argument
 * constructor uses the window's decor view as that root. unbind reverses the work: it nulls the
 * target's fields, removes the click listeners and drops its own references. A second call throws,
 * because target is then already null.
 */
package com.garderio.repairmerchant.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garderio.repairmerchant.R;

public class RetrievePwdActivity_ViewBinding implements Unbinder {
    private RetrievePwdActivity target;

    /**
     * Each clicked view is kept here so unbind can remove its listener.
     */
    private View view7f0900f6;
    private View view7f0900c6;
    private View view7f09016a;
    private View view7f090283;

    @UiThread
    public RetrievePwdActivity_ViewBinding(RetrievePwdActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RetrievePwdActivity_ViewBinding(final RetrievePwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time if the id is absent or has the wrong type,
        // rather than leaving a null field.
        target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
        target.mRetrieveNumber = Utils.findRequiredViewAsType(source, R.id.retrieve_account, "field 'mRetrieveNumber'", EditText.class);
        target.mCaptchaNumber = Utils.findRequiredViewAsType(source, R.id.captcha_number, "field 'mCaptchaNumber'", EditText.class);
        // get_captcha is both a field and a click target, so it is looked up once and then cast.
        // The same view object serves the field and the listener.
        view = Utils.findRequiredView(source, R.id.get_captcha, "field 'mCaptchaTime' and method 'onClick'");
        target.mCaptchaTime = Utils.castView(view, R.id.get_captcha, "field 'mCaptchaTime'", TextView.class);
        view7f0900c6 = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a double tap does not fire onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mRetrievePwd = Utils.findRequiredViewAsType(source, R.id.retrieve_pwd, "field 'mRetrievePwd'", EditText.class);
        target.mRetrieveOncePwd = Utils.findRequiredViewAsType(source, R.id.retrieve_once_pwd, "field 'mRetrieveOncePwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f0900f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_number_clear, "method 'onClick'");
        view7f09016a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.user_retrieve, "method 'onClick'");
        view7f090283 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        RetrievePwdActivity target = this.target;
        // target is the marker for whether bindings are still active; clearing it first makes a
        // repeated unbind fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sameTopTitle = null;
        target.mRetrieveNumber = null;
        target.mCaptchaNumber = null;
        target.mCaptchaTime = null;
        target.mRetrievePwd = null;
        target.mRetrieveOncePwd = null;

        // Removing the listeners drops the anonymous classes that hold target, so the views no
        // longer keep the activity reachable.
        view7f0900c6.setOnClickListener(null);
        view7f0900c6 = null;
        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
        view7f09016a.setOnClickListener(null);
        view7f09016a = null;
        view7f090283.setOnClickListener(null);
        view7f090283 = null;
    }
}
