/*
 * Flips the current sticker along both axes when its icon is released.
 */
package com.velrevan.textstickere.sticker;

public class FlipBothDirectionsEvent extends AbstractFlipEvent {

  // horizontal (1) | vertical (2)
  @Override protected int getFlipDirection() {
    return 3;
  }
}
