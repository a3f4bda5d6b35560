/*
 * Fills UpdateMyInfoActivity's annotated view fields from a source view and sends clicks on seven
 * views to the activity's single onClick. Each required lookup fails with a message naming the
 * field or method when the id is missing or the view has the wrong type. Clickable views are
 * stored in the numbered fields so unbind can detach their listeners. unbind clears the activity's
 * fields, the listeners and the target, in that order, and a second call throws.
 */
package cn.fennoto.service.feature.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

public class UpdateMyInfoActivity_ViewBinding<T extends UpdateMyInfoActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind, which sets this to null and so marks the binding as
     * cleared.
     */
    protected T target;

    /**
     * Each numbered field holds one clickable view. The cancel view has no field on the activity,
     * so its field here is the only reference unbind can use to detach its listener.
     */
    private View view2131493123;
    private View view2131493117;
    private View view2131493120;
    private View view2131493042;
    private View view2131493122;
    private View view2131493046;
    private View view2131493098;

    @UiThread
    public UpdateMyInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Reused for each clickable view: it is found once, cast into the activity's field where
        // one exists, stored in a numbered field, and then given a listener.
        View view;
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.userHead, "field 'imgUserHead'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.head_rl, "field 'headRl' and method 'onClick'");
        target.headRl = Utils.castView(view, R.id.head_rl, "field 'headRl'", RelativeLayout.class);
        view2131493117 = view;
        // The debouncing listener keeps a quick double tap from running onClick twice, for example
        // sending two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvDxh = Utils.findRequiredViewAsType(source, R.id.dxh, "field 'tvDxh'", TextView.class);
        target.tvRealName = Utils.findRequiredViewAsType(source, R.id.realName, "field 'tvRealName'", TextView.class);
        view = Utils.findRequiredView(source, R.id.realName_rl, "field 'realNameRl' and method 'onClick'");
        target.realNameRl = Utils.castView(view, R.id.realName_rl, "field 'realNameRl'", RelativeLayout.class);
        view2131493120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'tvSex'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sex_rl, "field 'sexRl' and method 'onClick'");
        target.sexRl = Utils.castView(view, R.id.sex_rl, "field 'sexRl'", RelativeLayout.class);
        view2131493042 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'tvPhone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.phone_rl, "field 'phoneRl' and method 'onClick'");
        target.phoneRl = Utils.castView(view, R.id.phone_rl, "field 'phoneRl'", RelativeLayout.class);
        view2131493122 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvRegion = Utils.findRequiredViewAsType(source, R.id.region, "field 'tvRegion'", TextView.class);
        view = Utils.findRequiredView(source, R.id.region_rl, "field 'regionRl' and method 'onClick'");
        target.regionRl = Utils.castView(view, R.id.region_rl, "field 'regionRl'", RelativeLayout.class);
        view2131493046 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvAddrs = Utils.findRequiredViewAsType(source, R.id.addrs, "field 'tvAddrs'", TextView.class);
        view = Utils.findRequiredView(source, R.id.update, "field 'tvUpdate' and method 'onClick'");
        target.tvUpdate = Utils.castView(view, R.id.update, "field 'tvUpdate'", TextView.class);
        view2131493123 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Cancel is bound only to the onClick method, so no field on the activity is assigned
        // here.
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onClick'");
        view2131493098 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran; throwing here stops listeners from being cleared
        // twice on views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.imgUserHead = null;
        target.headRl = null;
        target.tvDxh = null;
        target.tvRealName = null;
        target.realNameRl = null;
        target.tvSex = null;
        target.sexRl = null;
        target.tvPhone = null;
        target.phoneRl = null;
        target.tvRegion = null;
        target.regionRl = null;
        target.tvAddrs = null;
        target.tvUpdate = null;

        // Listeners are removed before the references are dropped, so the views stop calling back
        // into the activity after unbind.
        view2131493117.setOnClickListener(null);
        view2131493117 = null;
        view2131493120.setOnClickListener(null);
        view2131493120 = null;
        view2131493042.setOnClickListener(null);
        view2131493042 = null;
        view2131493122.setOnClickListener(null);
        view2131493122 = null;
        view2131493046.setOnClickListener(null);
        view2131493046 = null;
        view2131493123.setOnClickListener(null);
        view2131493123 = null;
        view2131493098.setOnClickListener(null);
        view2131493098 = null;

        // Clearing the target last makes any later unbind call hit the guard above.
        this.target = null;
    }
}
