package com.velrevan.textstickere;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows background images. Each is fetched through loadimg.php at a fixed 200x150, unless its file
 * name is already an https link.
 */
public class ImageRecyclerViewAdapter extends RecyclerView.Adapter<ImageRecyclerViewAdapter.ViewHolder> {

    /**
     * Static and overwritten on every bind, so it holds only the last bound URL, shared by all
     * adapter instances.
     */
    static String url;
    // Store a member variable for the background images
    ArrayList<BackgroundImage> values;
    Context context;
    private int bgHeight;
    private int bgWidth;
    View firstView = null;

    public ImageRecyclerViewAdapter(Context context, ArrayList<BackgroundImage> values) {
        this.values = values;
        this.context = context;
        this.bgHeight = 150;
        this.bgWidth = 200;
    }

    @Override
    public ImageRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflate the custom layout
        LayoutInflater inflater = LayoutInflater.from(context);


        // Inflate the layout
        View v = inflater
                .inflate(R.layout.recycler_view_items, parent, false);

        // Return a new holder instance
        return new ImageRecyclerViewAdapter.ViewHolder(v);
    }


    // Involves populating data into the item through holder
    @Override
    public void onBindViewHolder(final ImageRecyclerViewAdapter.ViewHolder holder, final int position) {
        // Records the ImageView last bound at position 0. It stays null until that row is bound,
        // and a recycled holder can later show another row.
        if(position == 0) firstView = holder.imgBg;
        String fileName = values.get(position).fileName;
        // A name containing "https:" anywhere is used as is. A null fileName throws here.
        if(fileName.contains("https:")){
            url = fileName;
        }
        else {
            url = "https://stickers.example/hello/loadimg.php?f=" + Uri.encode(values.get(position).fileName) + "&h=" + bgHeight + "&w=" + bgWidth;
        }
            ImageLoader.loadImage(url, bgWidth, bgHeight, holder.imgBg);
            Log.d("URL_IMG", url);

    }

    // Returns the total count of items in the list
    @Override
    public int getItemCount() {
        return values.size();
    }

    public View getFirstView() {
        return firstView;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        // Your holder should contain a member variable
        // for any view that will be set
        // as you render a row
        public ImageView imgBg;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        public ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);

            imgBg = itemView.findViewById(R.id.imgBg);
            // The tag lets a listener get the holder back from the row view.
            itemView.setTag(this);
        }

    }


}
