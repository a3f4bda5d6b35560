/*
 * Shows a short Snackbar with the given text, anchored on the passed view.
 */
package cn.fennoto.service.utils;

import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.view.View;

public class Snbar {
    public static void Show(@NonNull View view, String text) {
        Snackbar.make(view, text, Snackbar.LENGTH_SHORT).show();
    }
}
