package cn.fennoto.service.utils;

import android.content.Context;

/**
 * The support library's list divider; orientation 0 is horizontal, 1 vertical.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * Takes the same orientation values as the support library's constructor.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
