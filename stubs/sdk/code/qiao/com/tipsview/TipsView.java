package code.qiao.com.tipsview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Stand-in for code.qiao.com's TipsView, which cannot be had here: it draws no floating bubble.
 * The attached badge itself follows the finger; released more than three times its larger side
 * from where the drag began, the drag completes, otherwise it is cancelled, and the badge goes
 * back to its place either way.
 */
public class TipsView {

    /** Told when a drag of the attached view begins, completes or is cancelled. */
    public interface DragListener {

        void onStart();

        void onComplete();

        void onCancel();
    }

    private final int touchSlop;

    private TipsView(Activity activity) {
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
    }

    /** A TipsView for badges in the activity. */
    public static TipsView create(Activity activity) {
        return new TipsView(activity);
    }

    /** Makes the view draggable, replacing its touch listener; the listener is told of drags. */
    public void attach(View view, final DragListener listener) {
        view.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;
            private boolean dragging;

            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                switch (ev.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = ev.getRawX();
                        downY = ev.getRawY();
                        dragging = false;
                        if (v.getParent() != null) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                            dragging = true;
                            listener.onStart();
                        }
                        if (dragging) {
                            v.setTranslationX(dx);
                            v.setTranslationY(dy);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (dragging) {
                            dragging = false;
                            v.setTranslationX(0f);
                            v.setTranslationY(0f);
                            boolean beyond = ev.getActionMasked() == MotionEvent.ACTION_UP
                                    && Math.hypot(dx, dy)
                                    > 3 * Math.max(v.getWidth(), v.getHeight());
                            if (beyond) {
                                listener.onComplete();
                            } else {
                                listener.onCancel();
                            }
                        }
                        return true;
                    default:
                        return true;
                }
            }
        });
    }
}
