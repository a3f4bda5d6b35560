/*
 * Feeds every touch the RecyclerView routes past its rows into one GestureDetector; only a single
 * tap that lands on a row calls the listener, with that row's view and adapter position.
 */
package cn.fennoto.service.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a single tap on a RecyclerView row into onItemClick(row, its adapter position).
 */
public class OnRvItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final GestureDetector gestureDetector;

    public interface OnItemTouchListener {
        void onItemClick(View view, int position);
    }

    public OnRvItemTouchListener(Context context, final RecyclerView recyclerView, final OnItemTouchListener listener) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View row = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (row != null) {
                    // The position can be RecyclerView.NO_POSITION, -1, for a row whose adapter
                    // change is not yet laid out; it is passed on as is.
                    listener.onItemClick(row, recyclerView.getChildAdapterPosition(row));
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // True only for the up event of a tap on a row, which claims that event from the row's
        // children.
        return gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
