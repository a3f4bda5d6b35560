/*
 * Gives one reusable confirm dialog: the owner sets the OK listener, then calls showDialog. The
 * showing flag blocks a second show during the gap before the fragment is added, and onDismiss and
 * onDestroy clear it so the same instance can be shown again.
 */
package cn.fennoto.service.utils;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * Asks to confirm cancelling an order; "确定" runs the OK listener. One instance can be shown again
 * and again.
 */
public class AlertDialogFragment extends DialogFragment {
    private static final String TAG = "alertDialogFragment";

    private View.OnClickListener okClickListener;
    /**
     * Needed because show() commits asynchronously and isAdded stays false until that transaction
     * runs; two quick calls would otherwise both pass the check.
     */
    private boolean showing;

    public AlertDialogFragment() {
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okClickListener = okClickListener;
    }

    /**
     * Shows the dialog unless it is already shown or on its way.
     */
    public void showDialog(FragmentManager fm) {
        if (showing || isAdded()) {
            return;
        }
        // Set before show() so that a call arriving before the add completes returns early.
        showing = true;
        show(fm, TAG);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (okClickListener == null) {
            // Recreated by the system: the listener is gone.
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("提示")
                .setMessage("确定取消该订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (okClickListener != null) {
                            // The listener receives the positive Button as its View; which is the
                            // positive button's id in this callback.
                            okClickListener.onClick(((AlertDialog) dialog).getButton(which));
                        }
                        // Allowing state loss avoids an exception if the host has already saved
                        // its state.
                        dismissAllowingStateLoss();
                    }
                })
                .setNegativeButton("取消", null)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        showing = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared here as well, so the flag ends false whichever of the two callbacks runs.
        showing = false;
    }
}
