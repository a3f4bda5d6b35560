/*
 * Connects PartsFinishFragment's view fields to an inflated layout and later disconnects them. The
 * constructor looks up each view by its id under the given root, checks its type and stores it on
 * the target. unbind sets all those fields back to null and forgets the target, so each binding
 * can be unbound only once.
 */
package cn.fennoto.service.feature.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

public class PartsFinishFragment_ViewBinding<T extends PartsFinishFragment> implements Unbinder {
    /**
     * Becomes null in unbind; that null is how a second unbind is detected.
     */
    protected T target;

    @UiThread
    public PartsFinishFragment_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException, naming the quoted field, when the
        // id is missing from the layout or the view has another type, so a layout change fails
        // here at bind time.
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
        target.orderParts = Utils.findRequiredViewAsType(source, R.id.order_parts, "field 'orderParts'", TextView.class);
        target.orderExpress = Utils.findRequiredViewAsType(source, R.id.order_express, "field 'orderExpress'", TextView.class);
        target.wayBillNumber = Utils.findRequiredViewAsType(source, R.id.wayBill_number, "field 'wayBillNumber'", TextView.class);
        // The layout's recyclerView id must be a RecyclerView, or binding fails as above.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.myRemarks = Utils.findRequiredViewAsType(source, R.id.my_remarks, "field 'myRemarks'", TextView.class);
        target.expressLl = Utils.findRequiredViewAsType(source, R.id.express_ll, "field 'expressLl'", LinearLayout.class);
        target.wayBillLl = Utils.findRequiredViewAsType(source, R.id.wayBill_ll, "field 'wayBillLl'", LinearLayout.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    }

    /**
     * Subclasses that override unbind must call this version.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing every field keeps the fragment from holding views of a destroyed layout.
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
        target.orderExpress = null;
        target.wayBillNumber = null;
        target.mRecyclerView = null;
        target.myRemarks = null;
        target.expressLl = null;
        target.wayBillLl = null;
        target.tvVideo = null;

        this.target = null;
    }
}
