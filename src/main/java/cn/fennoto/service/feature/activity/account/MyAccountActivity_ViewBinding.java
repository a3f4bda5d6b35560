/*
 * Connects the ten view fields of MyAccountActivity to views in its layout and later disconnects
 * them. The constructor looks up each view by id in the given source view and assigns it to the
 * matching field of the target. unbind sets the same fields back to null and drops the target, so
 * a second unbind throws instead of doing anything silently.
 */
package cn.fennoto.service.feature.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

public class MyAccountActivity_ViewBinding<T extends MyAccountActivity> implements Unbinder {
  /**
   * Set to null by unbind; that null is how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public MyAccountActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing from the layout
    // or the view has the wrong type.
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWithdrawals = Utils.findRequiredViewAsType(source, R.id.withdrawals, "field 'mWithdrawals'", TextView.class);
    target.myMoney = Utils.findRequiredViewAsType(source, R.id.my_money, "field 'myMoney'", TextView.class);
    target.nowMonthNumber = Utils.findRequiredViewAsType(source, R.id.now_month_number, "field 'nowMonthNumber'", TextView.class);
    target.nowMonthNumber1 = Utils.findRequiredViewAsType(source, R.id.now_month_number1, "field 'nowMonthNumber1'", TextView.class);
    target.nowMonthNumber2 = Utils.findRequiredViewAsType(source, R.id.now_month_number2, "field 'nowMonthNumber2'", TextView.class);
    target.nowMonthNumber3 = Utils.findRequiredViewAsType(source, R.id.now_month_number3, "field 'nowMonthNumber3'", TextView.class);
    target.nowMonthNumber4 = Utils.findRequiredViewAsType(source, R.id.now_month_number4, "field 'nowMonthNumber4'", TextView.class);
    target.nowMonthNumber5 = Utils.findRequiredViewAsType(source, R.id.now_month_number5, "field 'nowMonthNumber5'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarTitle = null;
    target.mToolbar = null;
    target.mWithdrawals = null;
    target.myMoney = null;
    target.nowMonthNumber = null;
    target.nowMonthNumber1 = null;
    target.nowMonthNumber2 = null;
    target.nowMonthNumber3 = null;
    target.nowMonthNumber4 = null;
    target.nowMonthNumber5 = null;

    // Dropping the target marks this binding as already cleared.
    this.target = null;
  }
}
