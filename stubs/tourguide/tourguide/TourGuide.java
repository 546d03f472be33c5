// Stand-in for TourGuide (tourguide.tourguide): a tooltip beside a view, over a translucent overlay
// laid on the activity's window decor. No pointer is drawn.
package tourguide.tourguide;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TourGuide {

    public enum Technique {
        Click, HorizontalRight
    }

    private static final int OVERLAY_COLOR = 0x99000000;

    protected final Activity activity;
    View target;
    private ToolTip toolTip;
    private Overlay overlay;
    private View overlayView;
    private View toolTipView;

    protected TourGuide(Activity activity) {
        this.activity = activity;
    }

    public static TourGuide init(Activity activity) {
        return new TourGuide(activity);
    }

    /**
     * The technique animates the pointer, which this stand-in does not draw.
     */
    public TourGuide with(Technique technique) {
        return this;
    }

    /**
     * No pointer is drawn by this stand-in.
     */
    public TourGuide setPointer(Pointer pointer) {
        return this;
    }

    public TourGuide setToolTip(ToolTip toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public TourGuide setOverlay(Overlay overlay) {
        this.overlay = overlay;
        return this;
    }

    /**
     * Shows the tooltip beside the view over the overlay. A touch on the view goes through to it;
     * other touches on the overlay are held back.
     */
    public TourGuide playOn(View target) {
        this.target = target;
        show(null);
        return this;
    }

    /**
     * Removes the overlay (with its exit animation) and the tooltip.
     */
    public void cleanUp() {
        if (overlayView != null) {
            if (overlay.exitAnimation != null) {
                overlayView.startAnimation(overlay.exitAnimation);
            }
            ((ViewGroup) overlayView.getParent()).removeView(overlayView);
            overlayView = null;
        }
        if (toolTipView != null) {
            ((ViewGroup) toolTipView.getParent()).removeView(toolTipView);
            toolTipView = null;
        }
    }

    /**
     * Adds the overlay and the tooltip to the decor view. onOverlayTap, when given, takes every tap
     * on the overlay (and on the tooltip, which lets touches through to the overlay).
     */
    void show(View.OnClickListener onOverlayTap) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (overlay != null) {
            overlayView = new View(activity);
            overlayView.setBackgroundColor(OVERLAY_COLOR);
            if (onOverlayTap != null) {
                overlayView.setOnClickListener(onOverlayTap);
            } else {
                overlayView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return !isOnTarget(event);
                    }
                });
            }
            decor.addView(overlayView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (overlay.enterAnimation != null) {
                overlayView.startAnimation(overlay.enterAnimation);
            }
        }
        if (toolTip != null) {
            toolTipView = makeToolTipView();
            decor.addView(toolTipView, placeToolTip(decor));
        }
    }

    private boolean isOnTarget(MotionEvent event) {
        int[] location = new int[2];
        target.getLocationOnScreen(location);
        float x = event.getRawX() - location[0];
        float y = event.getRawY() - location[1];
        return x >= 0 && y >= 0 && x < target.getWidth() && y < target.getHeight();
    }

    /**
     * Title over description, in white or black, whichever reads better on the background colour.
     */
    private View makeToolTipView() {
        int color = toolTip.backgroundColor;
        int brightness = (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
        int textColor = brightness > 150 ? Color.BLACK : Color.WHITE;
        int padding = Math.round(12 * activity.getResources().getDisplayMetrics().density);

        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(color);
        box.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(activity);
        title.setText(toolTip.title);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextColor(textColor);
        box.addView(title);

        TextView description = new TextView(activity);
        description.setText(toolTip.description);
        description.setTextColor(textColor);
        box.addView(description);
        return box;
    }

    /**
     * Centres the tooltip on the target, above it for Gravity.TOP and below it otherwise, kept
     * inside the decor view.
     */
    private FrameLayout.LayoutParams placeToolTip(ViewGroup decor) {
        int width = decor.getWidth();
        int height = decor.getHeight();
        toolTipView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST));
        int tipWidth = toolTipView.getMeasuredWidth();
        int tipHeight = toolTipView.getMeasuredHeight();

        int[] location = new int[2];
        target.getLocationInWindow(location);
        int left = location[0] + (target.getWidth() - tipWidth) / 2;
        int top = (toolTip.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP
                ? location[1] - tipHeight
                : location[1] + target.getHeight();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Math.max(0, Math.min(left, width - tipWidth));
        params.topMargin = Math.max(0, Math.min(top, height - tipHeight));
        return params;
    }
}
