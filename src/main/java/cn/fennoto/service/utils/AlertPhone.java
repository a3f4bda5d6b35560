package cn.fennoto.service.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

/**
 * Shows the customer's phone number and offers to dial it.
 */
public class AlertPhone {

    private AlertPhone() {
    }

    /**
     * Opens a "联系客户" dialog; "拨打" hands the number to the dialer (ACTION_DIAL needs no
     * permission). Nothing is shown without a context or a number.
     */
    public static void alertInfo(final Context context, final String phone) {
        if (context == null || TextUtils.isEmpty(phone)) {
            return;
        }
        // A finishing activity's window is going away; showing a dialog on it can fail with a bad
        // window token.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("联系客户")
                .setMessage(phone)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dial(context, phone);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static void dial(Context context, String phone) {
        // trim keeps stray spaces out of the tel: URI.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim()));
        if (!(context instanceof Activity)) {
            // A non-activity context has no task to start into; without NEW_TASK, startActivity
            // throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No dialer on the device: the number stays on screen to be read.
        }
    }
}
