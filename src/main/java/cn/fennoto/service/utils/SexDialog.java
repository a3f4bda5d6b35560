/*
 * Offers two choices in a bottom sheet, reports the picked one to an OnSexListener as a label and
 * a numeric code, then closes. setOnSexListener returns the dialog so it can be chained before
 * show, and it must be set first because both handlers call it.
 */
package cn.fennoto.service.utils;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.fennoto.service.R;

public class SexDialog extends BottomSheetDialogFragment {
    @BindView(R.id.menSex)
    TextView men;
    @BindView(R.id.manSex)
    TextView man;
    private OnSexListener onSexListener;


    public SexDialog setOnSexListener(OnSexListener onSexListener) {
        this.onSexListener = onSexListener;
        return this;
    }

    /**
     * Inflates and binds the layout and opens fully expanded. It then attaches the click handlers,
     * which need the bound views.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_sex, null);
        dialog.setContentView(contentView);
        final BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        ButterKnife.bind(this, contentView);
        setOnClick();
    }

    /**
     * The manSex view sends 男 with code 1 and the menSex view sends 女 with code 2; each dismisses
     * after notifying.
     */
    public void setOnClick() {
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSexListener.onSex("男", 1);
                dismiss();
            }
        });

        men.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSexListener.onSex("女", 2);
                dismiss();
            }
        });
    }


    public void show(FragmentManager fm) {
        super.show(fm, "sexDialog");
    }

    public interface OnSexListener {
        void onSex(String sex, int sexCode);
    }
}
