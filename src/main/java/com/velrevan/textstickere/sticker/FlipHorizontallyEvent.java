/*
 * Supplies code 1, so releasing its icon flips the sticker horizontally.
 */
package com.velrevan.textstickere.sticker;

public class FlipHorizontallyEvent extends AbstractFlipEvent {

  @Override protected int getFlipDirection() {
    return 1;
  }
}
