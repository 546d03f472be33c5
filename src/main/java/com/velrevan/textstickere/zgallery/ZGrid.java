package com.velrevan.textstickere.zgallery;

import android.app.Activity;
import android.content.Intent;

import com.velrevan.textstickere.zgallery.entities.ZColor;

/**
 * Opens the picture grid (ZGridActivity) for a result under REQUEST_CODE. The picture tapped
 * there comes back as RESULT_OK with the data Uri holding its position, e.g. "3".
 */
public class ZGrid {

    public static final int REQUEST_CODE = 99;

    static final String EXTRA_TOOLBAR_COLOR = "zgrid_toolbar_color";
    static final String EXTRA_TITLE = "zgrid_title";
    static final String EXTRA_TITLE_COLOR = "zgrid_title_color";
    static final String EXTRA_SPAN_COUNT = "zgrid_span_count";
    static final String EXTRA_PLACEHOLDER = "zgrid_placeholder";
    static final String EXTRA_CURRENT = "zgrid_current";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** The grid's settings; show() starts the screen with them. */
    public static class Builder {
        private final Activity activity;
        private int toolbarColorResId;
        private String title = "";
        private ZColor titleColor = ZColor.WHITE;
        private int spanCount = 2;
        private int placeHolderResId;
        private int currentSelected;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setToolbarColorResId(int colorResId) {
            toolbarColorResId = colorResId;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setToolbarTitleColor(ZColor color) {
            titleColor = color;
            return this;
        }

        public Builder setSpanCount(int spanCount) {
            this.spanCount = spanCount;
            return this;
        }

        /** The colour resource shown behind each picture while it loads. */
        public Builder setGridImgPlaceHolder(int colorResId) {
            placeHolderResId = colorResId;
            return this;
        }

        /** The position the grid is scrolled to. */
        public Builder setCurrentSelected(int position) {
            currentSelected = position;
            return this;
        }

        public void show() {
            Intent intent = new Intent(activity, ZGridActivity.class);
            intent.putExtra(EXTRA_TOOLBAR_COLOR, toolbarColorResId);
            intent.putExtra(EXTRA_TITLE, title);
            intent.putExtra(EXTRA_TITLE_COLOR, titleColor);
            intent.putExtra(EXTRA_SPAN_COUNT, spanCount);
            intent.putExtra(EXTRA_PLACEHOLDER, placeHolderResId);
            intent.putExtra(EXTRA_CURRENT, currentSelected);
            activity.startActivityForResult(intent, REQUEST_CODE);
        }
    }
}
