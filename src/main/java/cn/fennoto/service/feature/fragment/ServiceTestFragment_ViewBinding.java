/*
 * Binds each of the fragment's 29 annotated view fields to the view with the matching id under a
 * given root, and clears them again on unbind. The constructor looks up every id with
 * findRequiredViewAsType, which throws if a view is missing or has another type. unbind nulls the
 * same fields and then drops the target, so calling unbind a second time throws
 * IllegalStateException.
 */
package cn.fennoto.service.feature.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

/**
 * Holds the fragment whose fields it fills; T lets the same binding serve ServiceTestFragment or a
 * subclass of it.
 */
public class ServiceTestFragment_ViewBinding<T extends ServiceTestFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  protected T target;

  @UiThread
  public ServiceTestFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.CompanyIcon = Utils.findRequiredViewAsType(source, R.id.Company_Icon, "field 'CompanyIcon'", ImageView.class);
    target.CompanyName = Utils.findRequiredViewAsType(source, R.id.Company_Name, "field 'CompanyName'", TextView.class);
    target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
    target.orderNumber = Utils.findRequiredViewAsType(source, R.id.order_number, "field 'orderNumber'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.wantContent = Utils.findRequiredViewAsType(source, R.id.want_content, "field 'wantContent'", TextView.class);
    target.bigType = Utils.findRequiredViewAsType(source, R.id.big_type, "field 'bigType'", TextView.class);
    target.orderDescribe = Utils.findRequiredViewAsType(source, R.id.order_describe, "field 'orderDescribe'", TextView.class);
    target.goTime = Utils.findRequiredViewAsType(source, R.id.go_time, "field 'goTime'", TextView.class);
    target.orderContacts = Utils.findRequiredViewAsType(source, R.id.order_contacts, "field 'orderContacts'", TextView.class);
    target.contactInformation = Utils.findRequiredViewAsType(source, R.id.contact_information, "field 'contactInformation'", TextView.class);
    target.detailAddrs = Utils.findRequiredViewAsType(source, R.id.detail_addrs, "field 'detailAddrs'", TextView.class);
    target.partsInfo = Utils.findRequiredViewAsType(source, R.id.parts_info, "field 'partsInfo'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.VerificationCode = Utils.findRequiredViewAsType(source, R.id.Verification_code, "field 'VerificationCode'", EditText.class);
    target.hxmLl = Utils.findRequiredViewAsType(source, R.id.hxm_ll, "field 'hxmLl'", LinearLayout.class);
    target.myRemarks = Utils.findRequiredViewAsType(source, R.id.my_remarks, "field 'myRemarks'", EditText.class);
    target.mCompletOrder = Utils.findRequiredViewAsType(source, R.id.commit_order, "field 'mCompletOrder'", TextView.class);
    target.mCancelOrder = Utils.findRequiredViewAsType(source, R.id.cancel_order, "field 'mCancelOrder'", TextView.class);
    target.moddieType = Utils.findRequiredViewAsType(source, R.id.moddie_type, "field 'moddieType'", TextView.class);
    target.tvVideo = Utils.findRequiredViewAsType(source, R.id.tvVideo, "field 'tvVideo'", TextView.class);
    target.fromWantLl = Utils.findRequiredViewAsType(source, R.id.fromWant_ll, "field 'fromWantLl'", LinearLayout.class);
    target.partsInfoLl = Utils.findRequiredViewAsType(source, R.id.partsInfo_Ll, "field 'partsInfoLl'", LinearLayout.class);
    target.RepairYes = Utils.findRequiredViewAsType(source, R.id.Repair_want, "field 'RepairYes'", RadioButton.class);
    target.parsMoney = Utils.findRequiredViewAsType(source, R.id.pars_money, "field 'parsMoney'", EditText.class);
    target.parsMoneyLl = Utils.findRequiredViewAsType(source, R.id.pars_money_ll, "field 'parsMoneyLl'", LinearLayout.class);
    target.parsType = Utils.findRequiredViewAsType(source, R.id.pars_type, "field 'parsType'", TextView.class);
    target.parsTypeLl = Utils.findRequiredViewAsType(source, R.id.pars_type_ll, "field 'parsTypeLl'", LinearLayout.class);
    target.tvFrm = Utils.findRequiredViewAsType(source, R.id.tvFrm, "field 'tvFrm'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind; the target is read once, so the check and the clearing work
    // on the same object.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same fields the constructor set, so the fragment stops holding references to the
    // old views.
    target.CompanyIcon = null;
    target.CompanyName = null;
    target.orderMoney = null;
    target.orderNumber = null;
    target.createTime = null;
    target.wantContent = null;
    target.bigType = null;
    target.orderDescribe = null;
    target.goTime = null;
    target.orderContacts = null;
    target.contactInformation = null;
    target.detailAddrs = null;
    target.partsInfo = null;
    target.recyclerView = null;
    target.VerificationCode = null;
    target.hxmLl = null;
    target.myRemarks = null;
    target.mCompletOrder = null;
    target.mCancelOrder = null;
    target.moddieType = null;
    target.tvVideo = null;
    target.fromWantLl = null;
    target.partsInfoLl = null;
    target.RepairYes = null;
    target.parsMoney = null;
    target.parsMoneyLl = null;
    target.parsType = null;
    target.parsTypeLl = null;
    target.tvFrm = null;

    // Dropping the target is what makes a later unbind throw.
    this.target = null;
  }
}
