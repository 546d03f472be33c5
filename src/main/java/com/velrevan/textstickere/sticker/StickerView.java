package com.velrevan.textstickere.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A view that draws its stickers and, when shown, the border and the corner icons of the current
 * one. A drag moves the touched sticker, a touch on an icon goes to the icon's event, and a touch
 * that misses both is refused, so that views and the background lying below get it.
 */
public class StickerView extends View {

  /**
   * The view whose sticker is selected. The screen keeps it in step with the borders shown.
   */
  public static StickerView selectedView;

  public List<Sticker> stickers = new ArrayList<>();

  private final List<BitmapStickerIcon> icons = new ArrayList<>();
  /** Stickers added before this view had a size, placed at its first layout. */
  private final Map<Sticker, Integer> pendingPositions = new LinkedHashMap<>();
  private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /** The current sticker's outline, rebuilt on each draw. */
  private final Path border = new Path();
  private final Matrix downMatrix = new Matrix();
  private final Matrix moveMatrix = new Matrix();
  private final int touchSlop;
  private final float iconRadius;
  private Sticker currentSticker;
  private BitmapStickerIcon currentIcon;
  private OnStickerOperationListener onStickerOperationListener;
  private boolean locked;
  private boolean constrained;
  private boolean showIcons;
  private boolean showBorder;
  private boolean moved;
  private float downX;
  private float downY;
  private PointF midPoint = new PointF();
  private float oldDistance;
  private float oldRotation;
  private Sticker lastTapSticker;
  private long lastTapTime;

  public StickerView(Context context) {
    super(context);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    iconRadius = 14 * context.getResources().getDisplayMetrics().density;
    borderPaint.setStyle(Paint.Style.STROKE);
  }

  public StickerView addSticker(Sticker sticker, int position) {
    sticker.setStickerView(this);
    if (getWidth() > 0 && getHeight() > 0) {
      placeSticker(sticker, position);
    } else {
      pendingPositions.put(sticker, position);
    }
    stickers.add(sticker);
    currentSticker = sticker;
    if (onStickerOperationListener != null) {
      onStickerOperationListener.onStickerAdded(sticker);
    }
    invalidate();
    return this;
  }

  /**
   * Scales the sticker to fit a quarter of the view, an icon radius from the edges, and puts it
   * at the corner, side or centre that the Sticker.Position flags name.
   */
  private void placeSticker(Sticker sticker, int position) {
    float margin = iconRadius;
    float scale = Math.min((getWidth() / 2f - margin) / sticker.getWidth(),
        (getHeight() / 2f - margin) / sticker.getHeight());
    float width = sticker.getWidth() * scale;
    float height = sticker.getHeight() * scale;
    float x = (getWidth() - width) / 2f;
    float y = (getHeight() - height) / 2f;
    if ((position & Sticker.Position.LEFT) != 0) {
      x = margin;
    } else if ((position & Sticker.Position.RIGHT) != 0) {
      x = getWidth() - width - margin;
    }
    if ((position & Sticker.Position.TOP) != 0) {
      y = margin;
    } else if ((position & Sticker.Position.BOTTOM) != 0) {
      y = getHeight() - height - margin;
    }
    Matrix matrix = new Matrix();
    matrix.postScale(scale, scale);
    matrix.postTranslate(x, y);
    sticker.setMatrix(matrix);
  }

  /**
   * Fits the stickers to this view again after their size or the view's size changed: a sticker
   * larger than the view shrinks about its centre, and each is pulled back inside. Before the
   * first layout there is nothing to fit; the stickers are placed then.
   */
  public void compact() {
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }
    for (Sticker sticker : stickers) {
      RectF bound = sticker.getMappedBound();
      float scale = Math.min(getWidth() / bound.width(), getHeight() / bound.height());
      if (scale < 1f) {
        PointF center = sticker.getMappedCenterPoint();
        sticker.getMatrix().postScale(scale, scale, center.x, center.y);
      }
      keepInside(sticker);
    }
    invalidate();
  }

  private void keepInside(Sticker sticker) {
    RectF bound = sticker.getMappedBound();
    float dx = 0;
    float dy = 0;
    if (bound.left < 0) {
      dx = -bound.left;
    } else if (bound.right > getWidth()) {
      dx = getWidth() - bound.right;
    }
    if (bound.top < 0) {
      dy = -bound.top;
    } else if (bound.bottom > getHeight()) {
      dy = getHeight() - bound.bottom;
    }
    sticker.getMatrix().postTranslate(dx, dy);
  }

  /**
   * Moves this view itself within its parent.
   */
  public void setPosition(float x, float y) {
    setX(x);
    setY(y);
  }

  @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    for (Map.Entry<Sticker, Integer> entry : pendingPositions.entrySet()) {
      placeSticker(entry.getKey(), entry.getValue());
    }
    pendingPositions.clear();
    if (constrained) {
      compact();
    }
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    for (Sticker sticker : stickers) {
      sticker.draw(canvas);
    }
    if (currentSticker == null) {
      return;
    }
    float[] p = currentSticker.getMappedBoundPoints();
    if (showBorder) {
      border.reset();
      border.moveTo(p[0], p[1]);
      border.lineTo(p[2], p[3]);
      border.lineTo(p[6], p[7]);
      border.lineTo(p[4], p[5]);
      border.close();
      // A white line on a wider black one shows on any background.
      borderPaint.setColor(Color.BLACK);
      borderPaint.setStrokeWidth(4f);
      canvas.drawPath(border, borderPaint);
      borderPaint.setColor(Color.WHITE);
      borderPaint.setStrokeWidth(2f);
      canvas.drawPath(border, borderPaint);
    }
    if (showIcons) {
      placeIcons(p);
      for (BitmapStickerIcon icon : icons) {
        icon.draw(canvas);
      }
    }
  }

  /**
   * The mapped corners come in gravity order (left-top, right-top, left-bottom, right-bottom).
   */
  private void placeIcons(float[] points) {
    for (BitmapStickerIcon icon : icons) {
      icon.setPosition(points[icon.getGravity() * 2], points[icon.getGravity() * 2 + 1]);
    }
  }

  private BitmapStickerIcon findIcon(float x, float y) {
    if (!showIcons || currentSticker == null) {
      return null;
    }
    placeIcons(currentSticker.getMappedBoundPoints());
    for (int i = icons.size() - 1; i >= 0; i--) {
      if (icons.get(i).contains(x, y)) {
        return icons.get(i);
      }
    }
    return null;
  }

  /**
   * Whether (x, y) of this view falls on a shown icon of the selected view, another view of the
   * same parent. Its icons go before this view's sticker, so the touch is left to pass down to it.
   */
  private boolean selectedIconHit(float x, float y) {
    StickerView selected = selectedView;
    return selected != null && selected != this && selected.getParent() == getParent()
        && selected.findIcon(x + getX() - selected.getX(), y + getY() - selected.getY()) != null;
  }

  private Sticker findSticker(float x, float y) {
    for (int i = stickers.size() - 1; i >= 0; i--) {
      if (stickers.get(i).contains(x, y)) {
        return stickers.get(i);
      }
    }
    return null;
  }

  /**
   * Refuses a down that hits neither a sticker nor a shown icon, so it reaches the views below.
   */
  @Override public boolean onTouchEvent(MotionEvent event) {
    if (locked) {
      return false;
    }
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downX = event.getX();
        downY = event.getY();
        moved = false;
        currentIcon = findIcon(downX, downY);
        if (currentIcon != null) {
          downMatrix.set(currentSticker.getMatrix());
          midPoint = currentSticker.getMappedCenterPoint();
          oldDistance = distanceFromMid(downX, downY);
          oldRotation = rotationFromMid(downX, downY);
          currentIcon.getIconEvent().onActionDown(this, event);
          return true;
        }
        Sticker touched = findSticker(downX, downY);
        if (touched == null || selectedIconHit(downX, downY)) {
          return false;
        }
        currentSticker = touched;
        downMatrix.set(touched.getMatrix());
        if (onStickerOperationListener != null) {
          onStickerOperationListener.onStickerTouch(touched);
        }
        invalidate();
        return true;
      case MotionEvent.ACTION_MOVE:
        if (currentIcon != null) {
          currentIcon.getIconEvent().onActionMove(this, event);
        } else if (currentSticker != null) {
          float dx = event.getX() - downX;
          float dy = event.getY() - downY;
          moved |= dx * dx + dy * dy > touchSlop * touchSlop;
          moveMatrix.set(downMatrix);
          moveMatrix.postTranslate(dx, dy);
          currentSticker.setMatrix(moveMatrix);
          if (constrained) {
            keepInside(currentSticker);
          }
        }
        invalidate();
        return true;
      case MotionEvent.ACTION_UP:
        if (currentIcon != null) {
          BitmapStickerIcon icon = currentIcon;
          currentIcon = null;
          icon.getIconEvent().onActionUp(this, event);
        } else if (currentSticker != null && onStickerOperationListener != null) {
          onStickerUp(currentSticker, event);
        }
        invalidate();
        return true;
      case MotionEvent.ACTION_CANCEL:
        currentIcon = null;
        return true;
      default:
        return true;
    }
  }

  /**
   * A drag ends, or a tap is a click, or a double tap when it went down soon after a tap on the
   * same sticker.
   */
  private void onStickerUp(Sticker sticker, MotionEvent event) {
    if (moved) {
      onStickerOperationListener.onStickerDragFinished(sticker);
    } else if (sticker == lastTapSticker
        && event.getDownTime() - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
      lastTapSticker = null;
      onStickerOperationListener.onStickerDoubleTapped(sticker);
    } else {
      lastTapSticker = sticker;
      lastTapTime = event.getEventTime();
      onStickerOperationListener.onStickerClicked(sticker);
    }
  }

  private float distanceFromMid(float x, float y) {
    return (float) Math.hypot(x - midPoint.x, y - midPoint.y);
  }

  private float rotationFromMid(float x, float y) {
    return (float) Math.toDegrees(Math.atan2(y - midPoint.y, x - midPoint.x));
  }

  /**
   * Scales and rotates the current sticker about its centre by how the line from the centre to
   * the finger changed since the icon went down. A constrained sticker does not grow past the
   * view and stays inside it.
   */
  public void zoomAndRotateCurrentSticker(MotionEvent event) {
    if (currentSticker == null) {
      return;
    }
    float scale = distanceFromMid(event.getX(), event.getY()) / oldDistance;
    moveMatrix.set(downMatrix);
    moveMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
    moveMatrix.postRotate(rotationFromMid(event.getX(), event.getY()) - oldRotation, midPoint.x, midPoint.y);
    Matrix previous = new Matrix(currentSticker.getMatrix());
    currentSticker.setMatrix(moveMatrix);
    if (constrained) {
      RectF bound = currentSticker.getMappedBound();
      if (bound.width() > getWidth() || bound.height() > getHeight()) {
        currentSticker.setMatrix(previous);
        return;
      }
      keepInside(currentSticker);
    }
    invalidate();
  }

  /**
   * Flips the current sticker in place. Bits of direction: 1 horizontal, 2 vertical.
   */
  public void flipCurrentSticker(int direction) {
    if (currentSticker == null) {
      return;
    }
    currentSticker.getMatrix().preScale((direction & 1) != 0 ? -1f : 1f, (direction & 2) != 0 ? -1f : 1f,
        currentSticker.getWidth() / 2f, currentSticker.getHeight() / 2f);
    if (onStickerOperationListener != null) {
      onStickerOperationListener.onStickerFlipped(currentSticker);
    }
    invalidate();
  }

  public void removeCurrentSticker() {
    if (currentSticker == null) {
      return;
    }
    Sticker removed = currentSticker;
    currentSticker = null;
    stickers.remove(removed);
    pendingPositions.remove(removed);
    if (onStickerOperationListener != null) {
      onStickerOperationListener.onStickerDeleted(removed);
    }
    invalidate();
  }

  public Sticker getCurrentSticker() {
    return currentSticker;
  }

  public void setIcons(List<BitmapStickerIcon> icons) {
    this.icons.clear();
    this.icons.addAll(icons);
    for (BitmapStickerIcon icon : icons) {
      icon.setRadius(iconRadius);
    }
    invalidate();
  }

  /**
   * A locked view takes no touches.
   */
  public StickerView setLocked(boolean locked) {
    this.locked = locked;
    return this;
  }

  /**
   * A constrained sticker stays inside the view when dragged, zoomed or compacted.
   */
  public StickerView setConstrained(boolean constrained) {
    this.constrained = constrained;
    return this;
  }

  /**
   * Icons are drawn and hit-tested only while shown.
   */
  public StickerView setShowIcon(boolean showIcons) {
    this.showIcons = showIcons;
    invalidate();
    return this;
  }

  public StickerView setShowBorder(boolean showBorder) {
    this.showBorder = showBorder;
    invalidate();
    return this;
  }

  public OnStickerOperationListener getOnStickerOperationListener() {
    return onStickerOperationListener;
  }

  public StickerView setOnStickerOperationListener(OnStickerOperationListener listener) {
    onStickerOperationListener = listener;
    return this;
  }

  public interface OnStickerOperationListener {
    void onStickerAdded(@NonNull Sticker sticker);

    void onStickerClicked(@NonNull Sticker sticker);

    void onStickerDeleted(@NonNull Sticker sticker);

    void onStickerDragFinished(@NonNull Sticker sticker);

    void onStickerTouch(@NonNull Sticker sticker);

    void onStickerZoomFinished(@NonNull Sticker sticker);

    void onStickerFlipped(@NonNull Sticker sticker);

    void onStickerDoubleTapped(@NonNull Sticker sticker);
  }
}
