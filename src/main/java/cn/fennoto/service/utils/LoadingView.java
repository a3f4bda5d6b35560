package cn.fennoto.service.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/**
 * The modal loading dialog of the Actions. Only a cancel by the user (back key or a touch outside)
 * reports closeLoad(tag); the Actions dismiss it themselves when a request ends.
 */
public class LoadingView extends DialogFragment {

    private CloseCallBack closeCallBack;
    private int tag;
    /**
     * Set before show so that a second call in the same main-thread pass, before the fragment is
     * added, does not show it twice.
     */
    private boolean showing;

    public interface CloseCallBack {
        void closeLoad(int tag);
    }

    public void setCloseCallBack(CloseCallBack closeCallBack) {
        this.closeCallBack = closeCallBack;
    }

    /**
     * This value is handed back unchanged to closeLoad.
     */
    public void setTag(int tag) {
        this.tag = tag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("加载中...");
        // A touch outside cancels just as the back key does, so it is reported too.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Shows the dialog unless it is already showing: one Action may run several requests at once.
     */
    public void showLading(FragmentManager fm) {
        if (!isAdded() && !showing) {
            showing = true;
            show(fm, "LoadingView");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Cleared on every dismiss, whether by cancel or by the Action, so the next request can
        // show the dialog again.
        showing = false;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (closeCallBack != null) {
            closeCallBack.closeLoad(tag);
        }
    }
}
