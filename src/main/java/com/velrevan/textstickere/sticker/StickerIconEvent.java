/*
 * Callbacks a sticker icon receives for the down, move and up phases of a touch, each with the
 * view and the event.
 */
package com.velrevan.textstickere.sticker;

import android.view.MotionEvent;

public interface StickerIconEvent {

  void onActionDown(StickerView stickerView, MotionEvent event);

  void onActionMove(StickerView stickerView, MotionEvent event);

  void onActionUp(StickerView stickerView, MotionEvent event);
}
