package com.bigkoo.convenientbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for ConvenientBanner's page holder, which cannot be had here: makes one page's view
 * and fills it with that page's item.
 */
public interface Holder<T> {

    /** Makes the page's view. */
    View createView(Context context);

    /** Shows the item at the position in the view made by createView. */
    void UpdateUI(Context context, int position, T data);
}
