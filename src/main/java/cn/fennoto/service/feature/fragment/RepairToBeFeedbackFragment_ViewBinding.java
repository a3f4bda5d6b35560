/*
 * Binds the 18 views of the RepairToBeFeedbackFragment layout to that fragment's fields, and later
 * clears them, as a ButterKnife Unbinder. The constructor looks up each view by id inside the
 * given source view, checks its type and stores it in the matching target field. unbind sets each
 * of those fields back to null and drops the target. The two calls must happen in that order and
 * only once each, because a second unbind finds no target and throws.
 */
package cn.fennoto.service.feature.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

/**
 * 待反馈-维修
 */
public class RepairToBeFeedbackFragment_ViewBinding<T extends RepairToBeFeedbackFragment> implements Unbinder {
    /**
     * Holds the fragment whose fields are filled. The constructor sets it, and unbind sets it to
     * null, which is how a repeated unbind is detected.
     */
    protected T target;

    /**
     * findRequiredViewAsType throws if an id is not in source or its view is not of the given
     * class, and the quoted field name goes into that error message.
     */
    @UiThread
    public RepairToBeFeedbackFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mCancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order, "field 'mCancelOrder'", TextView.class);
        target.mCompletOrder = Utils.findRequiredViewAsType(source, R.id.complet_order, "field 'mCompletOrder'", TextView.class);
        target.CompanyIcon = Utils.findRequiredViewAsType(source, R.id.Company_Icon, "field 'CompanyIcon'", ImageView.class);
        target.CompanyName = Utils.findRequiredViewAsType(source, R.id.Company_Name, "field 'CompanyName'", TextView.class);
        target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        target.wantContent = Utils.findRequiredViewAsType(source, R.id.want_content, "field 'wantContent'", TextView.class);
        target.bigType = Utils.findRequiredViewAsType(source, R.id.big_type, "field 'bigType'", TextView.class);
        target.middleType = Utils.findRequiredViewAsType(source, R.id.middle_type, "field 'middleType'", TextView.class);
        target.orderDescribe = Utils.findRequiredViewAsType(source, R.id.order_describe, "field 'orderDescribe'", TextView.class);
        target.orderContacts = Utils.findRequiredViewAsType(source, R.id.order_contacts, "field 'orderContacts'", TextView.class);
        target.contactInformation = Utils.findRequiredViewAsType(source, R.id.contact_information, "field 'contactInformation'", TextView.class);
        target.detailAddrs = Utils.findRequiredViewAsType(source, R.id.detail_addrs, "field 'detailAddrs'", TextView.class);
        target.goTime = Utils.findRequiredViewAsType(source, R.id.go_time, "field 'goTime'", TextView.class);
        // myTimeLl is looked up as a LinearLayout and myRemarks as an EditText, unlike the
        // TextViews around them. Each class argument must match the view in the layout, or the
        // lookup throws.
        target.myTimeLl = Utils.findRequiredViewAsType(source, R.id.myTime_ll, "field 'myTimeLl'", LinearLayout.class);
        target.myRemarks = Utils.findRequiredViewAsType(source, R.id.my_remarks, "field 'myRemarks'", EditText.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    }

    /**
     * CallSuper means an override must still call this, so that every field is cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        // A local copy lets the null check and the clearing below act on the same reference.
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mCancelOrder = null;
        target.mCompletOrder = null;
        target.CompanyIcon = null;
        target.CompanyName = null;
        target.orderMoney = null;
        target.orderNumber = null;
        target.createTime = null;
        target.wantContent = null;
        target.bigType = null;
        target.middleType = null;
        target.orderDescribe = null;
        target.orderContacts = null;
        target.contactInformation = null;
        target.detailAddrs = null;
        target.goTime = null;
        target.myTimeLl = null;
        target.myRemarks = null;
        target.tvVideo = null;
        // Clearing the target last means a second call reaches the null check and throws, rather
        // than clearing again.
        this.target = null;
    }
}
