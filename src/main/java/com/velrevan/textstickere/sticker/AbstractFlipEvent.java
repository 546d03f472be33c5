/*
 * Flips the current sticker when the touch on its icon is lifted and ignores down and move.
 * Subclasses supply only the direction code.
 */
package com.velrevan.textstickere.sticker;

import android.view.MotionEvent;

public abstract class AbstractFlipEvent implements StickerIconEvent {

  @Override public void onActionDown(StickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(StickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionUp(StickerView stickerView, MotionEvent event) {
    stickerView.flipCurrentSticker(getFlipDirection());
  }

  /**
   * 1 means horizontal, 2 vertical and 3 both. The code is passed straight to flipCurrentSticker.
   */
  protected abstract int getFlipDirection();
}
