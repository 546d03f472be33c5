/*
 * Builds the album screen, which lists the current day's images and carries two ads. onCreate sets
 * up the image helper and the ads SDK, then loads an interstitial ad. When that ad is closed,
 * showResult runs and a fresh ad is requested. After that, onCreate fills a vertical RecyclerView
 * with dividers from MyImageHelper and loads a banner ad. showResult passes whatever the static
 * currentImageOperate holds to MainActivity.setResultBitmap and then opens ShowResultActivity.
 */
package com.velrevan.textstickere;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.velrevan.textstickere.adapter.MyImageAdapter;
import com.velrevan.textstickere.data.MyImage;
import com.velrevan.textstickere.data.MyImageHelper;
import com.velrevan.textstickere.util.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class AlbumActivity extends AppCompatActivity{
    private static RecyclerView recyclerView;
    MyImageAdapter imgAdapter;
    public static View.OnClickListener myOnClickListener;
    /**
     * Only read here, by showResult, which hands it to MainActivity.setResultBitmap; this class
     * never assigns it.
     */
    public static String currentImageOperate;
    private ArrayList<MyImage> imgList;
    public static InterstitialAd mInterstitialAd;
    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);

        // Runs before getListImage below, which reads through the same helper.
        MyImageHelper.init(this);

        MobileAds.initialize(getApplicationContext(), Utils.getString(R.string.admob_app_id));

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Utils.getString(R.string.admob_int_result));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // The listener belongs to the shared static ad, so closing it always returns to showResult
        // on the activity that set it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                showResult();
                // Requested after the result screen starts, so the same ad object is loaded again
                // for its next showing.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());

            }
        });

        // The day number from Utils chooses which images are listed; each one is logged below.
        imgList = MyImageHelper.getListImage((Utils.getDayNumber()));
        //log out data
        for(MyImage img:imgList){
            Log.d("IMAGELIST",img.toString());
        }
        myOnClickListener = new MyOnClickListener(this);
        recyclerView = findViewById(R.id.listView);
        imgAdapter = new MyImageAdapter( imgList, this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(imgAdapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                layoutManager.getOrientation()
        );
        recyclerView.addItemDecoration(dividerItemDecoration);

        mAdView = findViewById(R.id.adView2);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



    }

    private static class MyOnClickListener implements View.OnClickListener{
        private final Activity context;
        private MyOnClickListener(Activity mContext){
            this.context=mContext;
        }

        @Override
        public void onClick(View v){
            open(v);
        }

        private void open(View v){

        }

    }

    /**
     * Hands the current image value to MainActivity before starting ShowResultActivity, so that
     * screen can find its bitmap already set.
     */
    public void showResult(){
        MainActivity.setResultBitmap(AlbumActivity.currentImageOperate);
        Intent intent = new Intent(this,ShowResultActivity.class);
        startActivity(intent);

    }




}
