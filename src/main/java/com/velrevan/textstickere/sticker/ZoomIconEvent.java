package com.velrevan.textstickere.sticker;

import android.view.MotionEvent;

/**
 * Moving this icon scales and rotates the current sticker about its centre, following the line
 * from the centre to the finger. StickerView keeps the state of the touch that went down.
 */
public class ZoomIconEvent implements StickerIconEvent {

  @Override public void onActionDown(StickerView stickerView, MotionEvent event) {

  }

  @Override public void onActionMove(StickerView stickerView, MotionEvent event) {
    stickerView.zoomAndRotateCurrentSticker(event);
  }

  @Override public void onActionUp(StickerView stickerView, MotionEvent event) {
    Sticker sticker = stickerView.getCurrentSticker();
    if (stickerView.getOnStickerOperationListener() != null && sticker != null) {
      stickerView.getOnStickerOperationListener().onStickerZoomFinished(sticker);
    }
  }
}
