/*
 * Shows saved images in a RecyclerView, one card per MyImage, loading each file from its path
 * through Glide and offering open, delete and share actions. Opening and sharing store the path in
 * AlbumActivity.currentImageOperate, pass it to MainActivity.setResultBitmap, and start
 * ShowResultActivity, with an interstitial ad taking the place of the launch once a counter in
 * MainActivity.prefs has passed 21. Deleting asks for confirmation, removes the file, and drops
 * the entry from the list passed in by the caller.
 */
package com.velrevan.textstickere.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.velrevan.textstickere.AlbumActivity;
import com.velrevan.textstickere.MainActivity;
import com.velrevan.textstickere.R;
import com.velrevan.textstickere.ShowResultActivity;
import com.velrevan.textstickere.data.MyImage;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collections;
import java.util.List;

public class MyImageAdapter extends RecyclerView.Adapter<MyImageAdapter.MyImageViewHolder>  {

    /**
     * Empty by default; the constructor replaces it with the caller's list, which this adapter
     * changes in place on delete, so the caller sees the removals.
     */
    List<MyImage> imgList = Collections.emptyList();
    Activity context;

    public MyImageAdapter(List<MyImage> imgList, Activity context) {
        this.imgList = imgList;
        this.context = context;
    }

    @Override
    public MyImageAdapter.MyImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_image_item, parent, false);
        return new MyImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyImageAdapter.MyImageViewHolder vh, final int position) {
        // Glide loads the file into the card's ImageView, replacing what a recycled holder showed
        // before.
        Glide.with(context)
                .load(new File(imgList.get(position).getPathName()))
                .into(vh.imageView);
        Log.d("IMAGELIST1", imgList.get(position).getPathName());

        // Listeners are attached anew on every bind, each capturing the position of this bind.
        vh.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared path and result bitmap are set before any branch, so they are in
                // place whether the activity starts or the ad is shown.
                AlbumActivity.currentImageOperate = imgList.get(position).getPathName();
                MainActivity.setResultBitmap(AlbumActivity.currentImageOperate);
                Intent intent = new Intent(context, ShowResultActivity.class);
                // Worked case: "countshow" starts at 0 and rises by one per tap while it is at
                // most 21, so the first 22 taps open ShowResultActivity directly and leave it at
                // 22. From the 23rd tap on it stays at 22, and a loaded interstitial is shown
                // instead of starting the activity here, while an unloaded one falls back to the
                // direct launch.
                int count = MainActivity.prefs.getInt("countshow", 0);
                if (count > 21) {
                    if (AlbumActivity.mInterstitialAd.isLoaded()) {
                        AlbumActivity.mInterstitialAd.show();
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    count++;
                    // commit writes synchronously, so the next tap reads the updated count.
                    MainActivity.prefs.edit().putInt("countshow", count).commit();
                    context.startActivity(intent);
                }
            }
        });
        vh.imgDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button deletes; the negative button just closes the dialog and
                // leaves file and list untouched.
                new AlertDialog.Builder(context)
                        .setTitle("ลบรูปภาพ")
                        .setMessage("ถ้าแน่ใจกดลบอีกครั้งจ้า")
                        .setIcon(R.drawable.remove)
                        .setPositiveButton("ลบรูป", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                String path = imgList.get(position).getPathName();
                                File fdelete = new File(path);
                                // The entry leaves the list, and the list is redrawn, once its
                                // file is gone: deleted now or already missing.
                                if (fdelete.delete() || !fdelete.exists()) {
                                    imgList.remove(position);
                                    notifyDataSetChanged();
                                }
                                dialog.dismiss();
                            }
                        }).setNegativeButton("ยกเลิก", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
        // Share runs the same steps as tapping the image, including the shared counter and ad
        // check.
        vh.imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlbumActivity.currentImageOperate = imgList.get(position).getPathName();
                MainActivity.setResultBitmap(AlbumActivity.currentImageOperate);
                Intent intent = new Intent(context, ShowResultActivity.class);
                int count = MainActivity.prefs.getInt("countshow", 0);
                if (count > 21) {
                    if (AlbumActivity.mInterstitialAd.isLoaded()) {
                        AlbumActivity.mInterstitialAd.show();
                    } else {
                        context.startActivity(intent);
                    }
                } else {
                    count++;
                    MainActivity.prefs.edit().putInt("countshow", count).commit();
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the list given to the constructor, so deletions made here lower it at once.
        return imgList.size();
    }

    /**
     * Holds the card's image and its delete and share buttons, looked up once per inflated card.
     */
    public class MyImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ImageButton imgDel, imgShare;

        public MyImageViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.myImageView);
            imgDel = itemView.findViewById(R.id.imgDel);
            imgShare = itemView.findViewById(R.id.imgShare);
        }
    }
}
