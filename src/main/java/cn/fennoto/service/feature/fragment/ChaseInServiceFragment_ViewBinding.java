/*
 * Looks up each required child view of an inflated layout by resource id and stores it, with its
 * widget type, in the matching field of a ChaseInServiceFragment. unbind later sets all those
 * fields back to null. The constructor must run on the UI thread. unbind may be called only once:
 * a second call finds target null and throws.
 */
package cn.fennoto.service.feature.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

/**
 * The type parameter lets a subclass of ChaseInServiceFragment be bound through the same class,
 * since only the fields declared on the base fragment are touched.
 */
public class ChaseInServiceFragment_ViewBinding<T extends ChaseInServiceFragment> implements Unbinder {

    /**
     * Holds the fragment from construction until unbind; a null value is how unbind detects that
     * the bindings were already cleared.
     */
    protected T target;

    /**
     * Butter Knife's findRequiredViewAsType fails with an exception naming the quoted field when
     * the id is absent from source or the view has another type, so the layout must contain every
     * id listed here.
     */
    @UiThread
    public ChaseInServiceFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mCancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order, "field 'mCancelOrder'", TextView.class);
        target.CompanyIcon = Utils.findRequiredViewAsType(source, R.id.Company_Icon, "field 'CompanyIcon'", ImageView.class);
        target.CompanyName = Utils.findRequiredViewAsType(source, R.id.Company_Name, "field 'CompanyName'", TextView.class);
        target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
        target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
        target.relationOrderNumber = Utils.findRequiredViewAsType(source, R.id.relation_orderNumber, "field 'relationOrderNumber'", TextView.class);
        target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
        target.wantContent = Utils.findRequiredViewAsType(source, R.id.want_content, "field 'wantContent'", TextView.class);
        target.bigType = Utils.findRequiredViewAsType(source, R.id.big_type, "field 'bigType'", TextView.class);
        target.goTime = Utils.findRequiredViewAsType(source, R.id.go_time, "field 'goTime'", TextView.class);
        target.orderContacts = Utils.findRequiredViewAsType(source, R.id.order_contacts, "field 'orderContacts'", TextView.class);
        target.contactInformation = Utils.findRequiredViewAsType(source, R.id.contact_information, "field 'contactInformation'", TextView.class);
        target.detailAddrs = Utils.findRequiredViewAsType(source, R.id.detail_addrs, "field 'detailAddrs'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.VerificationCode = Utils.findRequiredViewAsType(source, R.id.Verification_code, "field 'VerificationCode'", EditText.class);
        target.myRemarks = Utils.findRequiredViewAsType(source, R.id.my_remarks, "field 'myRemarks'", EditText.class);
        // The field name and the layout id differ here (commit_order), so renaming either side
        // means changing this line.
        target.mCompletOrder = Utils.findRequiredViewAsType(source, R.id.commit_order, "field 'mCompletOrder'", TextView.class);
        target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mCancelOrder = null;
        target.CompanyIcon = null;
        target.CompanyName = null;
        target.orderMoney = null;
        target.orderNumber = null;
        target.relationOrderNumber = null;
        target.createTime = null;
        target.wantContent = null;
        target.bigType = null;
        target.goTime = null;
        target.orderContacts = null;
        target.contactInformation = null;
        target.detailAddrs = null;
        target.recyclerView = null;
        target.VerificationCode = null;
        target.myRemarks = null;
        target.mCompletOrder = null;
        target.tvVideo = null;

        // Cleared last, so any later unbind call hits the null check above instead of nulling the
        // fields again.
        this.target = null;
    }
}
