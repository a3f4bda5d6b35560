/*
 * Connects OldOrderDetailActivity's view fields to the views in its inflated layout and later
 * clears them again. The constructor looks up each view by resource id, checks its type and
 * assigns it to the matching field on the target. unbind nulls those same fields and drops the
 * target, and it may run only once per binding. Fields without a view binding, such as the order
 * id, adapter and list, are never touched here.
 */
package cn.fennoto.service.feature.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

/**
 * The type parameter lets the same binding serve subclasses of the activity, since only fields it
 * declares are assigned.
 */
public class OldOrderDetailActivity_ViewBinding<T extends OldOrderDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Must run on the UI thread with the activity's content view as source. Each lookup is required:
   * the description string names the field in the failure raised when the id is missing or the
   * view has another type. A layout change that drops an id therefore fails here, when the binding
   * is created, not later when the field is used.
   */
  @UiThread
  public OldOrderDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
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
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.myRemarks = Utils.findRequiredViewAsType(source, R.id.my_remarks, "field 'myRemarks'", TextView.class);
  }

  /**
   * A subclass that overrides this must call super so these fields are cleared too.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds the target already cleared and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The same 28 fields the constructor assigned are nulled, so the activity no longer holds its
    // views after unbinding.
    target.mToolbarTitle = null;
    target.mToolbar = null;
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
    target.mRecyclerView = null;
    target.myRemarks = null;

    // Cleared last, after the fields, so the guard above catches any later call.
    this.target = null;
  }
}
