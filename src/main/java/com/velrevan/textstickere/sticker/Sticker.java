package com.velrevan.textstickere.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

/**
 * Base of a drawable-backed sticker. The sticker draws itself in its own pixels, from (0, 0) to
 * (getWidth(), getHeight()); its matrix places it in the view (position, scale, rotation, flip).
 */
public abstract class Sticker {

  /**
   * Bit flags for StickerView.addSticker: CENTER, or a side of each axis OR-ed together.
   */
  public interface Position {
    int CENTER = 1;
    int TOP = 1 << 1;
    int BOTTOM = 1 << 2;
    int LEFT = 1 << 3;
    int RIGHT = 1 << 4;
  }

  private final Matrix matrix = new Matrix();
  private StickerView stickerView;

  public abstract int getWidth();

  public abstract int getHeight();

  /**
   * Draws the sticker through its matrix.
   */
  public abstract void draw(Canvas canvas);

  public Matrix getMatrix() {
    return matrix;
  }

  public void setMatrix(Matrix matrix) {
    this.matrix.set(matrix);
  }

  /**
   * The corners in view coordinates as x, y pairs: left-top, right-top, left-bottom, right-bottom.
   */
  public float[] getMappedBoundPoints() {
    float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
    matrix.mapPoints(points);
    return points;
  }

  /**
   * The smallest upright rectangle of the view that holds the whole sticker.
   */
  public RectF getMappedBound() {
    RectF bound = new RectF(0, 0, getWidth(), getHeight());
    matrix.mapRect(bound);
    return bound;
  }

  public PointF getMappedCenterPoint() {
    float[] point = {getWidth() / 2f, getHeight() / 2f};
    matrix.mapPoints(point);
    return new PointF(point[0], point[1]);
  }

  /**
   * Whether the view point (x, y) lies on the sticker, tested in the sticker's own pixels, so a
   * rotated sticker is hit only inside its turned frame.
   */
  public boolean contains(float x, float y) {
    Matrix inverse = new Matrix();
    if (!matrix.invert(inverse)) {
      return false;
    }
    float[] point = {x, y};
    inverse.mapPoints(point);
    return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
  }

  public StickerView getStickerView() {
    return stickerView;
  }

  public void setStickerView(StickerView stickerView) {
    this.stickerView = stickerView;
  }
}
