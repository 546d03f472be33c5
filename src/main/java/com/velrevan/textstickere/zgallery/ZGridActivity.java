/*
 * Builds the picture grid screen in code from the extras that ZGrid.Builder.show() puts in the
 * intent. onCreate reads the placeholder, toolbar colour, title, title colour, column count and
 * start position, then stacks a Toolbar above a RecyclerView that fills the rest. GridAdapter
 * makes one fixed-height ImageView for each entry of names and loads it through ImageLoader. A tap
 * goes through select, which ends the screen with the tapped position as the result's data Uri.
 */
package com.velrevan.textstickere.zgallery;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velrevan.textstickere.ImageLoader;
import com.velrevan.textstickere.MainActivity;
import com.velrevan.textstickere.util.Utils;
import com.velrevan.textstickere.zgallery.entities.ZColor;

import java.util.ArrayList;

/**
 * The picture grid: a toolbar and a grid of the current category's pictures
 * (MainActivity.listFileBgName), loaded like the thumbnail strip. Tapping picture N finishes with
 * RESULT_OK and the data Uri "N".
 */
public class ZGridActivity extends AppCompatActivity {

    /**
     * Holds the same list object MainActivity.listFileBgName refers to at onCreate, not a copy, so
     * position N here is the N that select returns.
     */
    private ArrayList<String> names;
    /**
     * Read once in onCreate and set as each cell's background, so it shows until ImageLoader sets
     * the picture; 0, the default when no placeholder was set, gives no background.
     */
    private int placeHolderResId;
    /**
     * 150 dp in pixels, e.g. 300 at density 2.0; each cell has this height, while its width fills
     * its column.
     */
    private int itemHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        placeHolderResId = intent.getIntExtra(ZGrid.EXTRA_PLACEHOLDER, 0);
        itemHeight = Utils.convertDpToPixel(150, this);
        // Null when MainActivity has not loaded a category: the grid is then empty.
        names = MainActivity.listFileBgName != null ? MainActivity.listFileBgName : new ArrayList<String>();

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        Toolbar toolbar = new Toolbar(this);
        // An id of 0 means no colour was set, so the toolbar keeps its default background and no
        // resource lookup is made for id 0.
        int toolbarColorResId = intent.getIntExtra(ZGrid.EXTRA_TOOLBAR_COLOR, 0);
        if (toolbarColorResId != 0) {
            toolbar.setBackgroundColor(ContextCompat.getColor(this, toolbarColorResId));
        }
        toolbar.setTitle(intent.getStringExtra(ZGrid.EXTRA_TITLE));
        // The enum travels as a Serializable extra; it is null when the intent lacks it, and the
        // title colour is then left unchanged.
        ZColor titleColor = (ZColor) intent.getSerializableExtra(ZGrid.EXTRA_TITLE_COLOR);
        if (titleColor != null) {
            toolbar.setTitleTextColor(titleColor.getColor());
        }
        root.addView(toolbar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        RecyclerView grid = new RecyclerView(this);
        // Falls back to 2 columns, the same default the Builder holds.
        grid.setLayoutManager(new GridLayoutManager(this, intent.getIntExtra(ZGrid.EXTRA_SPAN_COUNT, 2)));
        grid.setAdapter(new GridAdapter());
        // A height of 0 with weight 1 gives the grid all the height the toolbar leaves.
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        setContentView(root);
        // Brings the position passed to setCurrentSelected into view; it starts at the top when
        // none was given.
        grid.scrollToPosition(intent.getIntExtra(ZGrid.EXTRA_CURRENT, 0));
    }

    /** Returns the tapped position to the caller. */
    private void select(int position) {
        // The position travels as the Uri's text, e.g. position 3 becomes the Uri "3".
        setResult(RESULT_OK, new Intent().setData(Uri.parse(String.valueOf(position))));
        finish();
    }

    private class GridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView imageView = new ImageView(ZGridActivity.this);
            imageView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundResource(placeHolderResId);
            final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(imageView) { };
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than fixed at creation, because the
                    // holder is rebound to other rows as the grid scrolls.
                    select(holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String name = names.get(position);
            // The same address as the thumbnail strip (ImageRecyclerViewAdapter).
            String url = name.contains("https:") ? name
                    : "https://stickers.example/hello/loadimg.php?f=" + Uri.encode(name) + "&h=150&w=200";
            // Loads at 200 by 150, the same size the server query asks for with plain names; names
            // that contain https: are loaded from their own address.
            ImageLoader.loadImage(url, 200, 150, (ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return names.size();
        }
    }
}
