package com.velrevan.textstickere;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns taps and long presses on a RecyclerView's rows into calls of a
 * RecyclerViewItemClickListener, with the row's view and adapter position.
 */
public class CustomRVItemTouchListener implements RecyclerView.OnItemTouchListener {

    private final RecyclerViewItemClickListener clickListener;
    private final GestureDetector gestureDetector;

    public CustomRVItemTouchListener(Context context, final RecyclerView recyclerView,
                                     final RecyclerViewItemClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Tells onInterceptTouchEvent that this event ends a single tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null) {
                    clickListener.onLongClick(childView, recyclerView.getChildAdapterPosition(childView));
                }
            }
        });
        // No double-tap detection: a second quick tap on a row is a tap of its own.
        gestureDetector.setOnDoubleTapListener(null);
    }

    /**
     * Watches every event and never intercepts, so scrolling and the rows' own views still work.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (gestureDetector.onTouchEvent(e) && childView != null) {
            clickListener.onClick(childView, recyclerView.getChildAdapterPosition(childView));
        }
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
