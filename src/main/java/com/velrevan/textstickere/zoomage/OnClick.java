package com.velrevan.textstickere.zoomage;

/**
 * Called when a ZoomageView is tapped once.
 */
public interface OnClick {
    void click();
}
