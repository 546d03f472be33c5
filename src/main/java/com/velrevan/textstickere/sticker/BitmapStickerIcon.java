package com.velrevan.textstickere.sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon drawn at one corner of the current sticker. Gravity names the corner: 0 left-top,
 * 1 right-top, 2 left-bottom, 3 right-bottom. StickerView places it and sends it the touches that
 * land within its radius.
 */
public class BitmapStickerIcon {

  private final Drawable drawable;
  private final int gravity;
  private float radius;
  private float x;
  private float y;
  private StickerIconEvent iconEvent;

  public BitmapStickerIcon(Drawable drawable, int gravity) {
    this.drawable = drawable;
    this.gravity = gravity;
  }

  public int getGravity() {
    return gravity;
  }

  public StickerIconEvent getIconEvent() {
    return iconEvent;
  }

  public void setIconEvent(StickerIconEvent iconEvent) {
    this.iconEvent = iconEvent;
  }

  /**
   * Half the side of the square that the icon is drawn in and the reach of its touch.
   */
  public void setRadius(float radius) {
    this.radius = radius;
  }

  /**
   * Centres the icon on the view point (x, y).
   */
  public void setPosition(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public boolean contains(float touchX, float touchY) {
    float dx = touchX - x;
    float dy = touchY - y;
    return dx * dx + dy * dy <= radius * radius;
  }

  public void draw(Canvas canvas) {
    drawable.setBounds((int) (x - radius), (int) (y - radius), (int) (x + radius), (int) (y + radius));
    drawable.draw(canvas);
  }
}
