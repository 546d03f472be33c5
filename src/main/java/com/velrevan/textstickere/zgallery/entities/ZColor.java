package com.velrevan.textstickere.zgallery.entities;

import android.graphics.Color;

/**
 * Colours for the picture grid's toolbar title.
 */
public enum ZColor {
    WHITE(Color.WHITE),
    BLACK(Color.BLACK);

    private final int color;

    ZColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
