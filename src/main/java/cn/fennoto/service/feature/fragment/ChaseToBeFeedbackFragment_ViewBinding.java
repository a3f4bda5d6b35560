/*
 * Looks up the 17 required child views of an inflated layout by resource id and stores each one,
 * with its widget type, in the matching field of a ChaseToBeFeedbackFragment. unbind sets the same
 * fields back to null. The constructor must run on the UI thread. After one unbind, the target is
 * null, and a second call throws IllegalStateException.
 */
package cn.fennoto.service.feature.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

/**
 * Because of the type parameter, subclasses of ChaseToBeFeedbackFragment can use this binding; it
 * touches only the fields declared on that fragment.
 */
public class ChaseToBeFeedbackFragment_ViewBinding<T extends ChaseToBeFeedbackFragment> implements Unbinder {

    /**
     * Non-null from construction until unbind; unbind uses null to mean the fields were already
     * cleared.
     */
    protected T target;

    /**
     * Each lookup fails with an exception naming the quoted field if source lacks the id or the
     * view has another type, so the inflated layout must contain all of these ids.
     */
    @UiThread
    public ChaseToBeFeedbackFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mCancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order, "field 'mCancelOrder'", TextView.class);
        // This fragment's complete button uses the id complet_order; a layout that only has
        // commit_order would fail here.
        target.mCompletOrder = Utils.findRequiredViewAsType(source, R.id.complet_order, "field 'mCompletOrder'", TextView.class);
        target.CompanyIcon = Utils.findRequiredViewAsType(source, R.id.Company_Icon, "field 'CompanyIcon'", ImageView.class);
        target.CompanyName = Utils.findRequiredViewAsType(source, R.id.Company_Name, "field 'CompanyName'", TextView.class);
        target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.relationOrderNumber = Utils.findRequiredViewAsType(source, R.id.relation_orderNumber, "field 'relationOrderNumber'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        target.wantContent = Utils.findRequiredViewAsType(source, R.id.want_content, "field 'wantContent'", TextView.class);
        target.bigType = Utils.findRequiredViewAsType(source, R.id.big_type, "field 'bigType'", TextView.class);
        target.orderDescribe = Utils.findRequiredViewAsType(source, R.id.order_describe, "field 'orderDescribe'", TextView.class);
        target.orderContacts = Utils.findRequiredViewAsType(source, R.id.order_contacts, "field 'orderContacts'", TextView.class);
        target.contactInformation = Utils.findRequiredViewAsType(source, R.id.contact_information, "field 'contactInformation'", TextView.class);
        target.detailAddrs = Utils.findRequiredViewAsType(source, R.id.detail_addrs, "field 'detailAddrs'", TextView.class);
        target.goTime = Utils.findRequiredViewAsType(source, R.id.go_time, "field 'goTime'", TextView.class);
        target.myRemarks = Utils.findRequiredViewAsType(source, R.id.my_remarks, "field 'myRemarks'", EditText.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCancelOrder = null;
        target.mCompletOrder = null;
        target.CompanyIcon = null;
        target.CompanyName = null;
        target.orderMoney = null;
        target.orderNumber = null;
        target.relationOrderNumber = null;
        target.createTime = null;
        target.wantContent = null;
        target.bigType = null;
        target.orderDescribe = null;
        target.orderContacts = null;
        target.contactInformation = null;
        target.detailAddrs = null;
        target.goTime = null;
        target.myRemarks = null;
        target.tvVideo = null;

        // Done last, so the null check above rejects any repeated unbind.
        this.target = null;
    }
}
