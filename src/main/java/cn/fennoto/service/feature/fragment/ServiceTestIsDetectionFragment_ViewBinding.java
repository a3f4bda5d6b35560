/*
 * Connects each view field of ServiceTestIsDetectionFragment to the view with the matching id in
 * the inflated layout, and releases those fields again. The constructor looks up every field with
 * Utils.findRequiredViewAsType, which fails at once if an id is missing or the view has another
 * type, so the layout and the field list must stay in step. unbind sets every field to null and
 * then clears the target, so a second call throws instead of repeating the work.
 */
package cn.fennoto.service.feature.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

/**
 * The type parameter lets the binding accept the fragment or any subclass of it, while only
 * touching the fields declared on ServiceTestIsDetectionFragment.
 */
public class ServiceTestIsDetectionFragment_ViewBinding<T extends ServiceTestIsDetectionFragment> implements Unbinder {
    /**
     * Holds the bound fragment until unbind. A null value here marks the bindings as already
     * cleared.
     */
    protected T target;

    @UiThread
    public ServiceTestIsDetectionFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description goes into the exception message when a lookup fails, so it
        // names the field whose view could not be found or cast.
        target.CompanyIcon = Utils.findRequiredViewAsType(source, R.id.Company_Icon, "field 'CompanyIcon'", ImageView.class);
        target.CompanyName = Utils.findRequiredViewAsType(source, R.id.Company_Name, "field 'CompanyName'", TextView.class);
        target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        target.wantContent = Utils.findRequiredViewAsType(source, R.id.want_content, "field 'wantContent'", TextView.class);
        target.bigType = Utils.findRequiredViewAsType(source, R.id.big_type, "field 'bigType'", TextView.class);
        target.moddieType = Utils.findRequiredViewAsType(source, R.id.moddie_type, "field 'moddieType'", TextView.class);
        target.orderDescribe = Utils.findRequiredViewAsType(source, R.id.order_describe, "field 'orderDescribe'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
        target.goTime = Utils.findRequiredViewAsType(source, R.id.go_time, "field 'goTime'", TextView.class);
        target.orderContacts = Utils.findRequiredViewAsType(source, R.id.order_contacts, "field 'orderContacts'", TextView.class);
        target.contactInformation = Utils.findRequiredViewAsType(source, R.id.contact_information, "field 'contactInformation'", TextView.class);
        target.detailAddrs = Utils.findRequiredViewAsType(source, R.id.detail_addrs, "field 'detailAddrs'", TextView.class);
        target.myRemarks = Utils.findRequiredViewAsType(source, R.id.my_remarks, "field 'myRemarks'", TextView.class);
        target.mCancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order, "field 'mCancelOrder'", TextView.class);
        // The RecyclerView must have this id in the layout, because initView configures it right
        // after binding.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.RepairWant = Utils.findRequiredViewAsType(source, R.id.Repair_want, "field 'RepairWant'", RadioButton.class);
        target.RepairNo = Utils.findRequiredViewAsType(source, R.id.Repair_no, "field 'RepairNo'", RadioButton.class);
        target.tvFrm = Utils.findRequiredViewAsType(source, R.id.tvFrm, "field 'tvFrm'", TextView.class);
        target.fromWantLl = Utils.findRequiredViewAsType(source, R.id.fromWant_ll, "field 'fromWantLl'", LinearLayout.class);
        target.partsInfo = Utils.findRequiredViewAsType(source, R.id.parts_info, "field 'partsInfo'", TextView.class);
        target.partsInfoLl = Utils.findRequiredViewAsType(source, R.id.partsInfo_Ll, "field 'partsInfoLl'", LinearLayout.class);
        target.parsMoney = Utils.findRequiredViewAsType(source, R.id.pars_money, "field 'parsMoney'", TextView.class);
        target.parsMoneyLl = Utils.findRequiredViewAsType(source, R.id.pars_money_ll, "field 'parsMoneyLl'", LinearLayout.class);
        target.parsType = Utils.findRequiredViewAsType(source, R.id.pars_type, "field 'parsType'", TextView.class);
        target.parsTypeLl = Utils.findRequiredViewAsType(source, R.id.pars_type_ll, "field 'parsTypeLl'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // This guards against a double unbind: after the first call target is null, so a second
        // call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field drops the fragment's references into the view tree, so those views
        // are no longer held through the fragment.
        target.CompanyIcon = null;
        target.CompanyName = null;
        target.orderMoney = null;
        target.orderNumber = null;
        target.createTime = null;
        target.wantContent = null;
        target.bigType = null;
        target.moddieType = null;
        target.orderDescribe = null;
        target.tvVideo = null;
        target.goTime = null;
        target.orderContacts = null;
        target.contactInformation = null;
        target.detailAddrs = null;
        target.myRemarks = null;
        target.mCancelOrder = null;
        target.mRecyclerView = null;
        target.RepairWant = null;
        target.RepairNo = null;
        target.tvFrm = null;
        target.fromWantLl = null;
        target.partsInfo = null;
        target.partsInfoLl = null;
        target.parsMoney = null;
        target.parsMoneyLl = null;
        target.parsType = null;
        target.parsTypeLl = null;

        // Cleared only after all the fields, so the guard above rejects any later call.
        this.target = null;
    }
}
