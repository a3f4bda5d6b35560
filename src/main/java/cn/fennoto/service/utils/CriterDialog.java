/*
 * Shows criteria in a bottom sheet through CriterAdapter. setCriterionTypeList must come before
 * show, because setupDialog reads the list and listener when it builds the sheet. The sheet opens
 * fully expanded, and any tap closes it.
 */
package cn.fennoto.service.utils;

import android.app.Dialog;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

import cn.fennoto.service.R;
import cn.fennoto.service.feature.adapters.CriterAdapter;
import cn.fennoto.service.model.entities.response.Criterion;

/**
 * Bottom sheet listing repair types by name; a tap reports the criterion and closes.
 */
public class CriterDialog extends BottomSheetDialogFragment {
    /**
     * Kept only in fields, not fragment arguments, so both are null if the system recreates the
     * fragment.
     */
    private List<Criterion> list;
    private OncriterInface oncriterInface;

    /**
     * Sets the choices and the listener; returns this so show can follow.
     */
    public CriterDialog setCriterionTypeList(List<Criterion> list, OncriterInface oncriterInface) {
        this.list = list;
        this.oncriterInface = oncriterInface;
        return this;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.dialog_criter, null);
        dialog.setContentView(contentView);
        // The sheet's behavior belongs to the content view's parent container, which exists only
        // after setContentView.
        final BottomSheetBehavior mBottomSheetBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.criter_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        CriterAdapter adapter = new CriterAdapter(list);
        adapter.setOnItemCri(new CriterAdapter.OnItemCri() {
            @Override
            public void criId(int position) {
                // Reports only for a valid position with a list and a listener; the sheet closes
                // either way.
                if (list != null && position >= 0 && position < list.size() && oncriterInface != null) {
                    oncriterInface.onitem(list.get(position));
                }
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void show(FragmentManager fm) {
        // A fixed tag, so the manager can find the sheet by that name.
        super.show(fm, "criterDialog");
    }

    public interface OncriterInface {
        void onitem(Criterion criterion);
    }
}
