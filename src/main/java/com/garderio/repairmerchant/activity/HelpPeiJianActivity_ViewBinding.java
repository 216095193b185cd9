/*
 * Connects HelpPeiJianActivity's title and its two edit fields to views found by id. Clicks on
 * iv_back and on btn_submit both go to the activity's single onClick, which tells them apart by
 * view id. unbind clears the fields and both listeners, and it throws if called a second time.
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

public class HelpPeiJianActivity_ViewBinding implements Unbinder {
    private HelpPeiJianActivity target;

    /**
     * Kept so that unbind can remove the back button's click listener.
     */
    private View view7f0900f6;

    /**
     * Kept so that unbind can remove the submit button's click listener.
     */
    private View view7f090042;

    @UiThread
    public HelpPeiJianActivity_ViewBinding(HelpPeiJianActivity target) {
        // Uses the window's decor view as the root that the ids are looked up under.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HelpPeiJianActivity_ViewBinding(final HelpPeiJianActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if its id is missing or its view has the wrong type, so the layout
        // must contain all three views.
        target.sameTopTitle = Utils.findRequiredViewAsType(source, R.id.same_top_title, "field 'sameTopTitle'", TextView.class);
        target.edit_address = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'edit_address'", EditText.class);
        target.edit_content = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'edit_content'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view7f0900f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_submit, "method 'onClick'");
        view7f090042 = view;
        // The debouncing listener drops rapid repeat taps on submit, so a quick double tap reaches
        // onClick once.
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
        HelpPeiJianActivity target = this.target;
        // Throws on a second unbind, because target was set to null by the first.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.sameTopTitle = null;
        target.edit_address = null;
        target.edit_content = null;

        view7f0900f6.setOnClickListener(null);
        view7f0900f6 = null;
        view7f090042.setOnClickListener(null);
        view7f090042 = null;
    }
}
