/*
 * Binds the 16 views of ServiceFinishResultFragment's layout to its package-visible fields, and
 * clears them again, as a ButterKnife Unbinder. The constructor looks up each view by id in the
 * source view, checks its type and assigns it to the target. unbind nulls those same fields and
 * forgets the target. Direct field assignment works only because the fields are not private and
 * this class shares their package.
 */
package cn.fennoto.service.feature.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

public class ServiceFinishResultFragment_ViewBinding<T extends ServiceFinishResultFragment> implements Unbinder {
    /**
     * Holds the fragment being filled. It is non-null between the constructor and unbind, and null
     * afterwards.
     */
    protected T target;

    /**
     * Every lookup is required, so a layout missing any of these ids, or holding a view of another
     * class, makes the constructor throw naming the field.
     */
    @UiThread
    public ServiceFinishResultFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.CompanyIcon = Utils.findRequiredViewAsType(source, R.id.Company_Icon, "field 'CompanyIcon'", ImageView.class);
        target.CompanyName = Utils.findRequiredViewAsType(source, R.id.Company_Name, "field 'CompanyName'", TextView.class);
        target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        target.wantContent = Utils.findRequiredViewAsType(source, R.id.want_content, "field 'wantContent'", TextView.class);
        target.bigType = Utils.findRequiredViewAsType(source, R.id.big_type, "field 'bigType'", TextView.class);
        target.goTime = Utils.findRequiredViewAsType(source, R.id.go_time, "field 'goTime'", TextView.class);
        target.orderContacts = Utils.findRequiredViewAsType(source, R.id.order_contacts, "field 'orderContacts'", TextView.class);
        target.contactInformation = Utils.findRequiredViewAsType(source, R.id.contact_information, "field 'contactInformation'", TextView.class);
        target.detailAddrs = Utils.findRequiredViewAsType(source, R.id.detail_addrs, "field 'detailAddrs'", TextView.class);
        // The three photo slots imgI1 to imgI3 are bound here even though their visibility is
        // decided later, when order data arrives.
        target.orderParts = Utils.findRequiredViewAsType(source, R.id.order_parts, "field 'orderParts'", TextView.class);
        target.imgI1 = Utils.findRequiredViewAsType(source, R.id.img_i1, "field 'imgI1'", ImageView.class);
        target.imgI2 = Utils.findRequiredViewAsType(source, R.id.img_i2, "field 'imgI2'", ImageView.class);
        target.imgI3 = Utils.findRequiredViewAsType(source, R.id.img_i3, "field 'imgI3'", ImageView.class);
        // Here myRemarks is looked up as a TextView, matching its TextView field in
        // ServiceFinishResultFragment.
        target.myRemarks = Utils.findRequiredViewAsType(source, R.id.my_remarks, "field 'myRemarks'", TextView.class);
    }

    /**
     * Overrides must call this so every binding is released.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind, or one after the target was cleared, fails here instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.CompanyIcon = null;
        target.CompanyName = null;
        target.orderMoney = null;
        target.orderNumber = null;
        target.createTime = null;
        target.wantContent = null;
        target.bigType = null;
        target.goTime = null;
        target.orderContacts = null;
        target.contactInformation = null;
        target.detailAddrs = null;
        target.orderParts = null;
        target.imgI1 = null;
        target.imgI2 = null;
        target.imgI3 = null;
        target.myRemarks = null;

        // The target is dropped last, so the null check above guards any later call.
        this.target = null;
    }
}
