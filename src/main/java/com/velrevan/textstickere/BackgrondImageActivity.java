/*
 * Shows the background-image layout, and from gridActivity opens a ZGrid gallery with a single
 * column, a primary-colour toolbar and a white title.
 */
package com.velrevan.textstickere;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.velrevan.textstickere.zgallery.ZGrid;
import com.velrevan.textstickere.zgallery.entities.ZColor;

public class BackgrondImageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backgrond_image);
    }

    /**
     * Takes a View, so the layout can bind it as a click handler; the builder calls apply in
     * order, and show() launches the grid.
     */
    public void gridActivity(View v) {
        ZGrid.with(this)
                .setToolbarColorResId(R.color.colorPrimary) //toolbar color
                .setTitle("Zak Gallery") //toolbar title
                .setToolbarTitleColor(ZColor.WHITE) // toolbar title color
                .setSpanCount(1) //span count
                .setGridImgPlaceHolder(R.color.colorPrimary) //placeholder drawable or color
                .show();
    }
}
