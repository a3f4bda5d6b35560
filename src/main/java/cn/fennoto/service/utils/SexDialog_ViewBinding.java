/*
 * Connects SexDialog's two TextView fields to views in a layout by id and clears them again, for
 * ButterKnife.bind.
 */
package cn.fennoto.service.utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.fennoto.service.R;

public class SexDialog_ViewBinding<T extends SexDialog> implements Unbinder {
  protected T target;

  /**
   * Each lookup throws, naming the field, if the id is missing or the view is not a TextView.
   */
  @UiThread
  public SexDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.man = Utils.findRequiredViewAsType(source, R.id.manSex, "field 'man'", TextView.class);
    target.men = Utils.findRequiredViewAsType(source, R.id.menSex, "field 'men'", TextView.class);
  }

  /**
   * A second call throws, because target is cleared at the end of the first.
   */
  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.man = null;
    target.men = null;

    this.target = null;
  }
}
