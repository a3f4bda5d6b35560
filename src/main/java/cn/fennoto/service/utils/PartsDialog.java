/*
 * Bottom sheet of three text choices: setupDialog inflates the layout, expands the sheet and binds
 * the views, and each tap reports the choice's text and fixed index, then dismisses. The listener
 * is a plain field set by the chained setter before show(fm), so a sheet recreated by the system
 * has none and a tap then only closes it.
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

/**
 * Bottom sheet for where the parts come from: 0 "自己提供", 1 "厂家支援", 2 "不需要".
 */
public class PartsDialog extends BottomSheetDialogFragment {
    @BindView(R.id.parts_self)
    TextView partsSelf;
    @BindView(R.id.parts_factory)
    TextView partsFactory;
    @BindView(R.id.parts_none)
    TextView partsNone;
    private OnPartListener onPartListener;

    public PartsDialog setOnPartListener(OnPartListener onPartListener) {
        this.onPartListener = onPartListener;
        return this;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_parts, null);
        dialog.setContentView(contentView);
        // The behavior belongs to the content view's parent, which exists only after
        // setContentView; expanding it shows all three choices without a half-open peek.
        final BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        ButterKnife.bind(this, contentView);
        // Indexes 0 to 2 are fixed here, not read from the layout.
        setOnClick(partsSelf, 0);
        setOnClick(partsFactory, 1);
        setOnClick(partsNone, 2);
    }

    /**
     * A tap reports the choice's own text, which ServiceTestFragment compares literally.
     */
    private void setOnClick(final TextView choice, final int position) {
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPartListener != null) {
                    onPartListener.onParts(choice.getText().toString(), position);
                }
                // Runs with or without a listener.
                dismiss();
            }
        });
    }

    public void show(FragmentManager fm) {
        super.show(fm, "partsDialog");
    }

    public interface OnPartListener {
        void onParts(String text, int position);
    }
}
