/*
 * Connects PendingOrdersActivity's @BindView fields to the views of a layout. The constructor
 * looks up each of the sixteen ids in source and assigns the view to the matching field of target.
 * unbind sets the same fields back to null and drops target, so a binding can be cleared only
 * once.
 */
package cn.fennoto.service.feature.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

/**
 * T lets the same binding serve PendingOrdersActivity or any subclass of it.
 */
public class PendingOrdersActivity_ViewBinding<T extends PendingOrdersActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here means the bindings are already
   * cleared.
   */
  protected T target;

  @UiThread
  public PendingOrdersActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails when the id is missing from source or the view has another type, so the
    // layout must contain all sixteen views with these types. The string names the field in that
    // failure message.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.payOk = Utils.findRequiredViewAsType(source, R.id.payOk, "field 'payOk'", TextView.class);
    target.CompanyIcon = Utils.findRequiredViewAsType(source, R.id.Company_Icon, "field 'CompanyIcon'", ImageView.class);
    target.CompanyName = Utils.findRequiredViewAsType(source, R.id.Company_Name, "field 'CompanyName'", TextView.class);
    target.statusType = Utils.findRequiredViewAsType(source, R.id.status_type, "field 'statusType'", TextView.class);
    target.wantContent = Utils.findRequiredViewAsType(source, R.id.want_content, "field 'wantContent'", TextView.class);
    target.addrs = Utils.findRequiredViewAsType(source, R.id.addrs, "field 'addrs'", TextView.class);
    target.bxType = Utils.findRequiredViewAsType(source, R.id.bx_type, "field 'bxType'", TextView.class);
    target.createTime = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'createTime'", TextView.class);
    target.orderMoney = Utils.findRequiredViewAsType(source, R.id.order_money, "field 'orderMoney'", TextView.class);
    target.payCommission = Utils.findRequiredViewAsType(source, R.id.pay_Commission, "field 'payCommission'", TextView.class);
    target.cashMoney = Utils.findRequiredViewAsType(source, R.id.cash_money, "field 'cashMoney'", TextView.class);
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb_1, "field 'cb1'", CheckBox.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb_2, "field 'cb2'", CheckBox.class);
    target.cb3 = Utils.findRequiredViewAsType(source, R.id.cb_3, "field 'cb3'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields releases the activity's references to the views.
    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.payOk = null;
    target.CompanyIcon = null;
    target.CompanyName = null;
    target.statusType = null;
    target.wantContent = null;
    target.addrs = null;
    target.bxType = null;
    target.createTime = null;
    target.orderMoney = null;
    target.payCommission = null;
    target.cashMoney = null;
    target.cb1 = null;
    target.cb2 = null;
    target.cb3 = null;

    // Clearing target last is what makes the check above catch a repeated call.
    this.target = null;
  }
}
