/*
 * Supplies code 2, so releasing its icon flips the sticker vertically.
 */
package com.velrevan.textstickere.sticker;

public class FlipVerticallyEvent extends AbstractFlipEvent {

  @Override protected int getFlipDirection() {
    return 2;
  }
}
