/*
 * Zooms and pans the picture by changing a copy of the image matrix at each gesture step and
 * setting it back. onTouchEvent feeds every event to a ScaleGestureDetector and to a
 * GestureDetector. The first one's onScale scales the matrix about the pinch focus. The second
 * one's single-tap callback runs performClick and with it the OnClick from setOnClick. A
 * one-finger move shifts the matrix by the distance since lastX and lastY, which downs, pointer
 * changes and moves update.
 */
package com.velrevan.textstickere.zoomage;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * An ImageView whose picture is zoomed by a pinch and moved by a one-finger drag, both through
 * the image matrix (scale type MATRIX). A single tap calls the OnClick given to setOnClick.
 */
public class ZoomageView extends AppCompatImageView {

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private OnClick onClick;
    /**
     * Position of the leading finger at the last event, in view coordinates; each move's shift is
     * measured from it.
     */
    private float lastX;
    private float lastY;

    public ZoomageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is only this step's ratio, so steps multiply: 1.1 and then 1.1 gives
                // 1.21 in all, about the current focus point.
                Matrix matrix = new Matrix(getImageMatrix());
                float factor = detector.getScaleFactor();
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                performClick();
                return true;
            }
        });
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    @Override
    public boolean performClick() {
        // super.performClick still runs any plain click listener; with an OnClick set, the result
        // is true whatever super returned.
        boolean handled = super.performClick();
        if (onClick != null) {
            onClick.click();
            return true;
        }
        return handled;
    }

    /** Takes the whole gesture: pinch zooms, one finger moves, a tap clicks. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // The finger that leads the drag: the last one down, or a remaining one after a lift.
        int index = event.getActionMasked() == MotionEvent.ACTION_POINTER_UP
                ? (event.getActionIndex() == 0 ? 1 : 0)
                : event.getActionIndex();
        // On ACTION_POINTER_UP, the lifted finger's index is swapped for the other of the first
        // two (lifting index 0 keeps index 1), so the drag resumes from a finger that is still
        // down without a jump.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                lastX = event.getX(index);
                lastY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Panning is skipped while a pinch runs or more than one finger is down, but lastX
                // and lastY still update, so the first one-finger move after a pinch shifts from
                // where the finger is now.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postTranslate(x - lastX, y - lastY);
                    setImageMatrix(matrix);
                }
                lastX = x;
                lastY = y;
                break;
            default:
                break;
        }
        // Returning true claims the gesture, so every later event of it comes to this view.
        return true;
    }
}
