/*
 * Removes the current sticker from its StickerView when the touch on the delete icon is lifted.
 * Down and move do nothing.
 */
package com.velrevan.textstickere.sticker;

import android.view.MotionEvent;

public class DeleteIconEvent implements StickerIconEvent {

  @Override public void onActionDown(StickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(StickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionUp(StickerView stickerView, MotionEvent event) {
    stickerView.removeCurrentSticker();
  }
}
