/*
 * Runs the editing screen where text stickers are laid over a background picture, and where the
 * finished frame is captured for sharing. Backgrounds come from bundled JSON lists of remote
 * files, the camera, the device gallery, a shared image or a crop, and every path ends in one of
 * the two loadImageToView overloads. Those overloads record whether the picture came from a list
 * position or a Uri, so a later layout change can reload the same picture at the new size. Text
 * stickers are built by createTextSticker and tracked in the static listEditView, with one static
 * StickerView.selectedView, and each is handed to TextEditActivity through that activity's static
 * field. Sharing draws the image frame into the static resultBitmap, in some cases after an
 * interstitial ad, and a rewarded ad sets noLogo so the logo stays out of captures.
 */
package com.velrevan.textstickere;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrevan.textstickere.adapter.ImageLayoutTypeAdapter;
import com.velrevan.textstickere.adapter.ImageTypeAdapter;
import com.velrevan.textstickere.adapter.ManageTypeAdapter;
import com.velrevan.textstickere.adapter.SentenseInfoAdapter;
import com.velrevan.textstickere.data.MyImageHelper;
import com.velrevan.textstickere.data.Sentense;
import com.velrevan.textstickere.data.SentenseDbHelper;
import com.velrevan.textstickere.sticker.BitmapStickerIcon;
import com.velrevan.textstickere.sticker.DeleteIconEvent;
import com.velrevan.textstickere.sticker.FlipHorizontallyEvent;
import com.velrevan.textstickere.sticker.Sticker;
import com.velrevan.textstickere.sticker.StickerIconEvent;
import com.velrevan.textstickere.sticker.StickerView;
import com.velrevan.textstickere.sticker.TextSticker;
import com.velrevan.textstickere.sticker.ZoomIconEvent;
import com.velrevan.textstickere.util.Utils;
import com.velrevan.textstickere.zgallery.ZGrid;
import com.velrevan.textstickere.zgallery.entities.ZColor;
import com.velrevan.textstickere.zoomage.OnClick;
import com.velrevan.textstickere.zoomage.ZoomageView;
import com.github.tbouron.shakedetector.library.ShakeDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;

import tourguide.tourguide.ChainTourGuide;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.Sequence;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * Also receives color picker results through onColorSelected and rewarded-video callbacks through
 * the listener methods below, so both the picker and the ad report straight back to this activity.
 */
public class MainActivity extends AppCompatActivity implements ColorPickerDialogListener, RewardedVideoAdListener {

    /**
     * Static flags set just before TextEditActivity opens. A blank placeholder sticker from the
     * header button sets both to true, the edit button sets both to false, and picking a sentence
     * sets only isNewText to false.
     */
    public static boolean isNewText;
    /**
     * Dialog id passed to the color picker and matched in onColorSelected; a result with any other
     * id is ignored there.
     */
    private static final int DIALOG_COLOR_ID = 0;
    private static final int TAKE_PICTURE = 1;
    public static boolean isEmptyText;
    /**
     * Holds every StickerView made by createTextSticker, in creation order; index 0 is the view
     * selected again after a delete. onCreate replaces it with an empty list, so each new activity
     * instance starts with no stickers in it.
     */
    public static ArrayList<StickerView> listEditView;

    private Typeface face;

    /**
     * The same code is used for the permission request in checkPermissions and for the camera
     * intent; the two come back through different callbacks, onRequestPermissionsResult and
     * onActivityResult.
     */
    private static final int REQUEST_CAPTURE_IMAGE = 100;

    /**
     * Action to resume after an interstitial: 1 shares the frame and 2 opens the album. Each share
     * press sets it to 1, and it is read in onAdClosed and onResume.
     */
    private int router = 1;

    private FloatingActionButton btnMyGallery;

    private Uri imageUri;
    /**
     * Uri of the last background loaded from a Uri; changeImageLayout reloads it when
     * currentSelectImagePosition is -1.
     */
    public static Uri selectedImageUri;

    private int fontSize;
    private String text;

    String[] permissions = {"android.permission.INTERNET",
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    private float dx;
    private float dy;
    private float rad;

    public static Uri resultUri;
    /**
     * Captured frame, filled by convertToBitmap or setResultBitmap; shareItem fills it right
     * before starting ShowResultActivity.
     */
    public static Bitmap resultBitmap;
    /**
     * Set by handleSendImage and by ImageLoader each time a background picture arrives, and
     * cropped by editBackgroundImage. Null until the first picture arrives.
     */
    public static Bitmap selectedBitmap;

    /**
     * Assigned in onCreate; the static font helpers read it, so they need onCreate to have run
     * first. Holds the font path, the share counter and the first-run flag.
     */
    public static SharedPreferences prefs;


    public RelativeLayout mainLayout;
    private ImageButton btnBackgroundEdit;
    private ImageView imgLogo;
    private RecyclerView lstBgImage;
    private FrameLayout layoutImage;
    private ImageRecyclerViewAdapter adapterBgImage;
    private ProgressDialog progress;
    /**
     * Static, and refilled in place by loadBackgroundData; the thumbnail adapter is built on this
     * same list object.
     */
    private static ArrayList<BackgroundImage> listBg;

    /**
     * File names of listBg in its current shuffled order, rebuilt as a new list on each background
     * load.
     */
    public static ArrayList<String> listFileBgName;
    /**
     * Preset colors parsed from R.array.demo_colors by prepareColorArray and offered by the
     * background color picker.
     */
    private int colors[];
    private LinearLayout layoutTag;
    private LinearLayoutManager layoutBgImage;
    /**
     * Current frame color; initData starts it at black and onColorSelected changes it.
     */
    public static int bgColor;

    /**
     * Corner code set by the move-logo menu items: 2 bottom-left, 3 top-left, 4 bottom-right, 5
     * top-right; it stays at 1 until a move item is picked.
     */
    public static int logoLocation = 1;
    private ImageView imgBorder;
    private TourGuide mTourGuideHandler;

    /**
     * Order matters here: setContentView comes before any findViewById, adMobInit included; prefs
     * is assigned before getLastFontUse; initData runs before loadBackgroundData, which reads
     * imageTypes; and loadBackgroundData runs before the thumbnail adapter is built on listBg.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Pictures picked through EasyImage go into the named folder, and existing pictures are
        // copied to a public location.
        EasyImage.configuration(this)
                .setImagesFolderName("FrogHelloImages")
                .setCopyExistingPicturesToPublicLocation(true);



        adMobInit();

        // Spinner shown when the share-app chooser opens; onResume hides it when the user comes
        // back.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("\u0E41\u0E1A\u0E48\u0E07\u0E1B\u0E31\u0E19\u0E41\u0E2D\u0E1E");
        loadingDialog.setMessage("\u0E23\u0E2D\u0E2A\u0E31\u0E01\u0E04\u0E23\u0E39\u0E48\u0E04\u0E30 \u0E01\u0E23\u0E38\u0E13\u0E32\u0E40\u0E25\u0E37\u0E2D\u0E01\u0E41\u0E2D\u0E1E\u0E17\u0E35\u0E48\u0E2A\u0E32\u0E21\u0E32\u0E23\u0E16" +
                "\u0E41\u0E1A\u0E48\u0E07\u0E1B\u0E31\u0E19\u0E41\u0E2D\u0E1E\u0E25\u0E34\u0E07\u0E04\u0E4C\u0E04\u0E30");
        loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        prefs = getSharedPreferences("com.velrevan.textstickere", MODE_PRIVATE);


        // The returned flag is ignored, so setup goes on whether or not the permissions are
        // granted.
        checkPermissions();
        ImageLoader.connect(this);
        listEditView = new ArrayList<>();

        // Both typefaces are loaded from the stored font path. createTextSticker loads them again
        // for each new sticker, so a font saved later with setLastFontUse applies to the next
        // sticker created.
        face = Typeface.createFromAsset(getAssets(), getLastFontUse());
        systemFace = Typeface.createFromAsset(getAssets(), getLastFontUse());
        fontSize = 40;

        text = "\u0e2a\u0e27\u0e31\u0e2a\u0e14\u0e35\u0e15\u0e2d\u0e19\u0e40\u0e22\u0e47\u0e19 \nby Mali\n\u0e27\u0e31\u0e19\u0e17\u0e35\u0e48 20 \u0e15\u0e38\u0e25\u0e32\u0e04\u0e21 2526";

        dx = 0f;
        dy = 0f;
        rad = 20f;


        mainLayout = findViewById(R.id.mainLayout);

        // initData must run first, because loadBackgroundData picks its JSON resource by an index
        // into imageTypes.
        initData();

        loadBackgroundData();

        loadSentenseData();




        imgLogo = findViewById(R.id.textLogo);
        imgBorder = findViewById(R.id.imgBorder);
        // The logo stays hidden while editing; shareItem shows it only when noLogo is false.
        imgLogo.setVisibility(View.INVISIBLE);

        lstBgImage = findViewById(R.id.lstBgImage);

        adapterBgImage = new ImageRecyclerViewAdapter(this, listBg);
        lstBgImage.setAdapter(adapterBgImage);
        layoutBgImage = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        lstBgImage.setLayoutManager(layoutBgImage);
        // A tap on a thumbnail loads that list position as the background; long presses do
        // nothing.
        lstBgImage.addOnItemTouchListener(new CustomRVItemTouchListener(this, lstBgImage, new RecyclerViewItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                Log.d("POSITION_IMAGE", "POS " + position);
                loadImageToView(position);
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        layoutImage = findViewById(R.id.layoutImage);


        ViewGroup.LayoutParams layoutParams = layoutImage.getLayoutParams();
        // The default frame is the screen width less 5dp, and 4/6 of that width high: on a 1080 px
        // screen where 5dp is 15 px, that is 1065 wide and (int)(1065*4/6) = 710 high. The sizes
        // are stored on ImageLoader before the first load at the end of onCreate.
        ImageLoader.imageWidth = getScreenWidthInPXs(this) - Utils.convertDpToPixel(5, this);
        ImageLoader.imageHeight = (int) ((ImageLoader.imageWidth * 4.0) / 6.0);
        layoutParams.height = ImageLoader.imageHeight;
        layoutParams.width = ImageLoader.imageWidth;

        layoutImage.setLayoutParams(layoutParams);

        imgBackground = findViewById(R.id.imageView);
        // Tapping the background, outside any sticker, clears the border and icons of every
        // sticker.
        imgBackground.setOnClick(new OnClick() {
            @Override
            public void click() {
                hideAllStickerBorder();
            }
        });


        btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                router = 1;

                // After enough shares, an interstitial is shown first when one is ready
                int showCount = prefs.getInt("countshow", 0);

                // The counter grows only while it is 21 or less, so it stops at 22. The first 22
                // shares go straight through; from the 23rd on, each share tries the interstitial
                // first, and the ad's close or click then triggers the share.
                if (showCount > 21) {


                    // With no ad loaded, the share runs at once instead of waiting for one.
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {

                        shareItem(layoutImage);
                    }
                } else {
                    // commit writes synchronously, so the count is stored before the share screen
                    // opens.
                    prefs.edit().putInt("countshow", showCount + 1).commit();
                    shareItem(layoutImage);
                }



            }
        });

        btnMyGallery = findViewById(R.id.btnAlbum);
        btnMyGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // MyImageHelper is initialised on every press before checking for saved images;
                // with none, a toast is shown instead of the album.
                MyImageHelper.init(MainActivity.this);
                if(MyImageHelper.isEmptyImage()) {
                    Toast.makeText(MainActivity.this, Utils.getString(R.string.alert_no_image), Toast.LENGTH_LONG).show();
                } else {
                    showMyGallery();
                }


            }
        });


        initMenuTextEdit();

        // Starts the background with an identity matrix, so it has no scale or offset.
        imgBackground.setImageMatrix(new Matrix());


        // One sticker with the current-day text is created at start, which also makes it the
        // selected view.
        createTextSticker(getHelloTextNoTime());

        if (prefs.getBoolean("firstrun", true)) {
            prefs.edit().putBoolean("firstrun", false).commit();
        }

        // An ACTION_SEND with an image MIME type loads the shared picture. An ACTION_SEND with a
        // non-null type that is not an image loads nothing, and any other launch, including an
        // ACTION_SEND with a null type, loads list position 0.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            Log.d("SHARE", "SHARE " + action);
            Log.d("SHARE", "SHARE " + type);
            if (type.startsWith("image/")) {
                handleSendImage(intent); // Handle single image being sent
            }
        } else {
            loadImageToView(0);
        }

    }

    /**
     * Reloaded each time it closes, so the next share can show it.
     */
    public static InterstitialAd mInterstitialAd;

    private ArrayList<ImageType> imageTypes;
    private ProgressDialog loadingDialog;
    /**
     * True from the moment an interstitial sends the user out of the app until the next onResume.
     * While it is true, onAdClosed skips the pending action, and onResume runs it once instead.
     */
    public boolean isClickAd;

    private RewardedVideoAd mRewardedVideoAd;
    private AdView mAdView;

    private Button btnPrivacy;

    /**
     * Last remote background address built by loadImageToView(int).
     */
    private String url;


    Button btnNewText;
    Button btnEditText;
    Button btnImageGallery;
    Button btnImageLayout;
    LinearLayout menuTextEdit;
    private TextView txtHello2;
    public ZoomageView imgBackground;
    Button btnShare;
    private Button btnRemoveLogo;
    private TextView txtHideLogo;


    /**
     * Returns the font asset path stored under FONT, or the default_font string when the key is
     * absent. It is static and reads prefs, so it needs onCreate to have assigned prefs.
     */
    public static String getLastFontUse() {

        if (prefs.getString("FONT", "") == "") {
            setLastFontUse(Utils.getString(R.string.default_font));
        }
        return prefs.getString("FONT", Utils.getString(R.string.default_font));

    }

    /**
     * commit writes synchronously; the next createTextSticker call reads the new font.
     */
    public static void setLastFontUse(String fontName) {
        prefs.edit().putString("FONT", fontName).commit();
    }

    Button btnHelp;


    /**
     * Frame shape id from imageLayoutTypes: 1 is square, 2 is 16:9 and 3 is 3:4. changeImageLayout
     * sets it, and editBackgroundImage reads it to pick the crop ratio.
     */
    private static int currentLayoutId = 2;
    /**
     * listBg index of the background now shown, or -1 when the picture came from a Uri;
     * changeImageLayout uses it to reload the same picture at the new size.
     */
    public static int currentSelectImagePosition;
    private Typeface systemFace;
    private ArrayList<ManageType> manageTypes;

    /**
     * Set when a rewarded video pays out; after that, shareItem keeps the logo hidden and onResume
     * shows the hidden-logo label.
     */
    public static boolean noLogo;
    Button btnShareApp;
    private ArrayList<ImageLayoutType> imageLayoutTypes;
    private ArrayList<Sentense> listSentense;
    private View shareView;

    /**
     * Opens the saved-image album screen; it is also the router 2 action after an interstitial.
     */
    private void showMyGallery() {
        startActivity(new Intent(MainActivity.this, AlbumActivity.class));
    }

    /**
     * Decodes the shared stream into selectedBitmap, writes it out to get a Uri, and loads that
     * Uri. A null stream Uri, an IOException or a stream that decodes to no picture loads nothing.
     */
    void handleSendImage(Intent intent) {
        // EXTRA_STREAM holds the content Uri of the shared file; with no Uri, nothing is loaded.
        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            Log.d("SHARE", imageUri.toString());
            InputStream is = null;
            try {
                is = this.getContentResolver().openInputStream(imageUri);
                selectedBitmap = BitmapFactory.decodeStream(is);

                // decodeStream gives null for a file that is no picture it can read; nothing loads.
                if (selectedBitmap != null) {
                    loadImageToView(Utils.getImageUri(this, selectedBitmap));
                }

            } catch (IOException e) {

            }  finally {
                // The stream is closed on every path, and an IOException from close is ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * Builds the three menu lists. In imageTypes each id equals its list index, which
     * loadBackgroundData relies on when it indexes the list by ImageType.currentType.
     */
    private void initData() {

        prepareColorArray();

        bgColor = Color.parseColor("#000000");

        imageTypes = new ArrayList<>();
        // Ids 0 and 1, the camera and device-gallery entries, have no JSON name; selectImage
        // handles them before any category load.
        imageTypes.add(new ImageType(0, Utils.getString(R.string.camera), R.drawable.camera));
        imageTypes.add(new ImageType(1, Utils.getString(R.string.image_in_mobile), R.drawable.mobile));
        // From id 2 on, the third argument is the name of the raw JSON resource that lists that
        // category's background files.
        imageTypes.add(new ImageType(2, Utils.getString(R.string.flower1), "flower", Utils.getString(R.string.flower1), R.drawable.flower));
        imageTypes.add(new ImageType(3, Utils.getString(R.string.flower2), "flower2", Utils.getString(R.string.flower2), R.drawable.flower2));
        imageTypes.add(new ImageType(4, Utils.getString(R.string.food), "food", Utils.getString(R.string.food), R.drawable.diet));
        imageTypes.add(new ImageType(5, Utils.getString(R.string.dog), "dog", Utils.getString(R.string.dog), R.drawable.dog));
        imageTypes.add(new ImageType(6, Utils.getString(R.string.cat), "cat", Utils.getString(R.string.cat), R.drawable.cat));
        imageTypes.add(new ImageType(7, Utils.getString(R.string.bird), "bird", Utils.getString(R.string.bird), R.drawable.bird));
        imageTypes.add(new ImageType(8, Utils.getString(R.string.rabbit), "rabbit", Utils.getString(R.string.rabbit), R.drawable.rabbit));
        imageTypes.add(new ImageType(9, Utils.getString(R.string.horse), "horse", Utils.getString(R.string.horse), R.drawable.horse));
        imageTypes.add(new ImageType(10, Utils.getString(R.string.lion), "lion", Utils.getString(R.string.lion), R.drawable.lion));
        imageTypes.add(new ImageType(11, Utils.getString(R.string.tiger), "tiger", Utils.getString(R.string.tiger), R.drawable.tiger));
        imageTypes.add(new ImageType(12, Utils.getString(R.string.cow), "cow", Utils.getString(R.string.cow), R.drawable.cow));
        imageTypes.add(new ImageType(13, Utils.getString(R.string.buddha), "buddha", Utils.getString(R.string.buddha), R.drawable.buddha));
        imageTypes.add(new ImageType(14, Utils.getString(R.string.sea), "sea", Utils.getString(R.string.sea), R.drawable.sea));
        imageTypes.add(new ImageType(15, Utils.getString(R.string.love), "love", Utils.getString(R.string.love), R.drawable.love));
        imageTypes.add(new ImageType(16, Utils.getString(R.string.bed), "sleep", Utils.getString(R.string.bed), R.drawable.double_bed));
        imageTypes.add(new ImageType(17, Utils.getString(R.string.dad), "family", Utils.getString(R.string.dad), R.drawable.dad));
        imageTypes.add(new ImageType(18, Utils.getString(R.string.newyear), "newyear", Utils.getString(R.string.newyear), R.drawable.chrismas));

        imageLayoutTypes = new ArrayList<>();
        // Listed as square, 3:4, 16:9 but with ids 1, 3, 2, so callers map a dialog position to a
        // layout through getId(), not through the index.
        imageLayoutTypes.add(new ImageLayoutType(1, Utils.getString(R.string.square), "", "1:1", R.drawable.square));
        imageLayoutTypes.add(new ImageLayoutType(3, Utils.getString(R.string.rectangle), "", "3:4", R.drawable.frame3_4));
        imageLayoutTypes.add(new ImageLayoutType(2, Utils.getString(R.string.rectangle2), "", "16:9", R.drawable.frame16_9));

        manageTypes = new ArrayList<>();
        // Ids 0 to 6 match the branches in manageBackground: color, crop, remove logo, then the
        // four logo corners.
        manageTypes.add(new ManageType(0, Utils.getString(R.string.change_background), R.drawable.select_color));
        manageTypes.add(new ManageType(1, Utils.getString(R.string.manage_background), R.drawable.edit_bg));

        manageTypes.add(new ManageType(2, Utils.getString(R.string.remove_logo), R.drawable.cancel));
        manageTypes.add(new ManageType(3, Utils.getString(R.string.move_logo_left_buttom), R.drawable.ic_action_bl));
        manageTypes.add(new ManageType(4, Utils.getString(R.string.move_logo_left_top), R.drawable.ic_action_tl));
        manageTypes.add(new ManageType(5, Utils.getString(R.string.move_logo_right_buttom), R.drawable.ic_action_br));
        manageTypes.add(new ManageType(6, Utils.getString(R.string.move_logo_right_top), R.drawable.ic_action_tr));

    }

    /**
     * Sets up three ads: a banner, the interstitial shown before sharing, and the rewarded video
     * that removes the logo. It also binds the logo-removal button and label, which onResume
     * reads, so it has to run before the first onResume.
     */
    private void adMobInit() {

        MobileAds.initialize(getApplicationContext(), Utils.getString(R.string.admob_app_id));

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();

        mAdView.loadAd(adRequest);


        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(Utils.getString(R.string.admob_int_result));

        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        isClickAd = false;

        // The listener ties the interstitial to the pending action. Opening the ad clears
        // isClickAd, leaving the app through it sets isClickAd, and closing it loads a new ad and
        // then runs the router action, unless a click is pending.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.d("AdListener", "onAdOpened");
                isClickAd = false;
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.d("AdListener", "onAdLeftApplication");
                isClickAd = true;
            }

            @Override
            public void onAdClosed() {
                // A new request is made on each close, because a loaded interstitial can be shown
                // only once.
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                Log.d("AdListener", "onAdClosed");

                // A clicked ad resumes the pending action in onResume instead
                if (isClickAd) {
                    return;
                }

                switch (router) {
                    case 1:
                        shareItem(layoutImage);
                        break;
                    case 2:
                        showMyGallery();
                        break;
                }
            }
        });

        // This activity is the rewarded-video listener. The first ad is requested at once, so
        // removeLogo has one to show.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);

        loadRewardedVideoAd();

        txtHideLogo = findViewById(R.id.textHideLogo);

        btnRemoveLogo = findViewById(R.id.btnRemoveLogo);
        // The logo-removal button shows the rewarded video when one is loaded.
        btnRemoveLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeLogo();
            }
        });
    }


    /**
     * Points the tour-guide overlay at the share button as a single click step. The handler is
     * kept in mTourGuideHandler, so shareItem can clean it up.
     */
    private void showShortTutorial() {
        AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);



        mTourGuideHandler = TourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e14\u0e39\u0e1c\u0e25\u0e25\u0e31\u0e1e\u0e18\u0e4c\u0e41\u0e25\u0e30\u0e41\u0e1a\u0e48\u0e07\u0e1b\u0e31\u0e19")
                        .setDescription("\u0e14\u0e39\u0e1c\u0e25\u0e25\u0e31\u0e1e\u0e18\u0e4c \u0e41\u0e25\u0e30\u0e41\u0e1a\u0e48\u0e07\u0e1b\u0e31\u0e19\u0e23\u0e39\u0e1b\u0e2a\u0e27\u0e22 \u0e46 \u0e44\u0e14\u0e49\u0e40\u0e25\u0e22\u0e08\u0e49\u0e32...\n\n\u0e01\u0e14\u0e1b\u0e38\u0e48\u0e21\u0e40\u0e25\u0e22\u0e08\u0e49\u0e32")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playOn(btnShare);
    }

    /**
     * Help button action: opens a fixed video by id through watchYoutubeVideo.
     */
    private void showTutorial() {

        watchYoutubeVideo(this, "EGMvG7C6s_4");

    }

    /**
     * Builds one guided step for each control and plays them as a sequence. The
     * listEditView.get(0) target needs at least one sticker, which onCreate creates. The steps
     * play in the order they are added to the sequence, not the order in which they are built.
     */
    private void showChainTutorial() {


        AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        ChainTourGuide tourGuide1 = ChainTourGuide.init(this).with(TourGuide.Technique.HorizontalRight)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e23\u0e39\u0e1b\u0e17\u0e35\u0e48\u0e0a\u0e2d\u0e1a \u0e40\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e41\u0e25\u0e30\u0e40\u0e25\u0e37\u0e2d\u0e01")
                        .setDescription("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e23\u0e39\u0e1b\u0e2a\u0e27\u0e22 \u0e46 \u0e17\u0e35\u0e48\u0e0a\u0e2d\u0e1a\n\u0e21\u0e35\u0e23\u0e39\u0e1b\u0e14\u0e2d\u0e01\u0e44\u0e21\u0e49\u0e1e\u0e23\u0e49\u0e2d\u0e21\u0e43\u0e0a\u0e49\u0e01\u0e27\u0e48\u0e32\u0e1e\u0e31\u0e19\u0e23\u0e39\u0e1b...\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                )
                .setOverlay(new Overlay())
                .playLater(lstBgImage);

        ChainTourGuide tourGuide2 = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e1b\u0e23\u0e31\u0e1a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21")
                        .setDescription("\u0e40\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e15\u0e33\u0e41\u0e2b\u0e19\u0e48\u0e07 \u0e22\u0e48\u0e2d\u0e02\u0e22\u0e32\u0e22\n" +
                                "\u0e2b\u0e21\u0e38\u0e19 \u0e25\u0e1a \u0e14\u0e49\u0e27\u0e22\u0e1b\u0e38\u0e48\u0e21 \u0e23\u0e2d\u0e1a\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\n" +
                                "\u0e25\u0e2d\u0e07\u0e01\u0e14\u0e40\u0e25\u0e37\u0e48\u0e2d\u0e19\u0e14\u0e39\u0e2a\u0e34\u0e04\u0e30\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.BOTTOM)
                )
                .setOverlay(new Overlay())
                .playLater(listEditView.get(0));

        ChainTourGuide tourGuide3 = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21")
                        .setDescription("\u0e40\u0e1e\u0e34\u0e48\u0e21\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e08\u0e32\u0e01\u0e04\u0e25\u0e31\u0e07\u0e04\u0e33\u0e04\u0e21\n" +
                                "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e40\u0e04\u0e22\u0e43\u0e0a\u0e49\n" +
                                "\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e43\u0e2b\u0e21\u0e48\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playLater(btnNewText);

        ChainTourGuide tourGuide4 = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e41\u0e01\u0e49\u0e44\u0e02\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21")
                        .setDescription("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e43\u0e19\u0e23\u0e39\u0e1b\n\u0e01\u0e14\u0e41\u0e01\u0e49\u0e44\u0e02\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e41\u0e01\u0e49\u0e44\u0e02\n\u0e02\u0e49\u0e2d\u0e04\u0e27\u0e32\u0e21 \u0e01\u0e32\u0e23\u0e08\u0e31\u0e14\u0e15\u0e33\u0e41\u0e2b\u0e19\u0e48\u0e07 \u0e2a\u0e35 \u0e41\u0e25\u0e30\u0e23\u0e39\u0e1b\u0e41\u0e1a\u0e1a\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playLater(btnEditText);

        ChainTourGuide tourGuideLayout = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e2a\u0e31\u0e14\u0e2a\u0e48\u0e27\u0e19\u0e23\u0e39\u0e1b")
                        .setDescription("\u0e2a\u0e31\u0e14\u0e2a\u0e48\u0e27\u0e19\u0e02\u0e2d\u0e07\u0e23\u0e39\u0e1b\u0e08\u0e30\u0e21\u0e35 2 \u0e41\u0e1a\u0e1a\n 1:1 \u0e41\u0e25\u0e30 4:3\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playLater(btnImageLayout);

        ChainTourGuide tourGuide5 = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e23\u0e39\u0e1b\u0e43\u0e19\u0e23\u0e39\u0e1b\u0e41\u0e1a\u0e1a\u0e15\u0e32\u0e23\u0e32\u0e07")
                        .setDescription("\u0e40\u0e25\u0e37\u0e2d\u0e01\u0e23\u0e39\u0e1b\u0e43\u0e19\u0e23\u0e39\u0e1b\u0e41\u0e1a\u0e1a\u0e15\u0e32\u0e23\u0e32\u0e07\n\u0e40\u0e2b\u0e47\u0e19\u0e20\u0e32\u0e1e\u0e23\u0e27\u0e21\u0e44\u0e14\u0e49\u0e21\u0e32\u0e01\u0e02\u0e36\u0e49\u0e19\u0e48\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playLater(btnImageGallery);

        ChainTourGuide tourGuide6 = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e14\u0e39\u0e1c\u0e25\u0e25\u0e31\u0e1e\u0e18\u0e4c\u0e41\u0e25\u0e30\u0e41\u0e1a\u0e48\u0e07\u0e1b\u0e31\u0e19")
                        .setDescription("\u0e14\u0e39\u0e1c\u0e25\u0e25\u0e31\u0e1e\u0e18\u0e4c \u0e41\u0e25\u0e30\u0e41\u0e1a\u0e48\u0e07\u0e1b\u0e31\u0e19\u0e23\u0e39\u0e1b\u0e2a\u0e27\u0e22 \u0e46 \u0e44\u0e14\u0e49\u0e40\u0e25\u0e22\u0e08\u0e49\u0e32...\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playLater(btnShare);

        ChainTourGuide tourGuide7 = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e0a\u0e48\u0e27\u0e22\u0e40\u0e2b\u0e25\u0e37\u0e2d")
                        .setDescription("\u0e2b\u0e32\u0e01\u0e22\u0e31\u0e07\u0e44\u0e21\u0e48\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e01\u0e14\u0e1b\u0e38\u0e48\u0e21\u0e19\u0e35\u0e49\n" +
                                "\u0e25\u0e2d\u0e07\u0e21\u0e32\u0e17\u0e27\u0e19\u0e01\u0e31\u0e19\u0e43\u0e2b\u0e21\u0e48\u0e2d\u0e35\u0e01\u0e04\u0e23\u0e31\u0e49\u0e07\u0e04\u0e30\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playLater(btnHelp);

        ChainTourGuide tourGuide8 = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e41\u0e0a\u0e23\u0e4c\u0e41\u0e2d\u0e1e\u0e43\u0e2b\u0e49\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e19")
                        .setDescription("\u0e0a\u0e2d\u0e1a\u0e16\u0e39\u0e01\u0e43\u0e08\u0e41\u0e0a\u0e23\u0e4c\u0e43\u0e2b\u0e49\u0e40\u0e1e\u0e37\u0e48\u0e2d\u0e19\u0e07\u0e48\u0e32\u0e22 \u0e46 \u0e01\u0e14\u0e40\u0e25\u0e22\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playLater(btnShareApp);

        ChainTourGuide tourGuide9 = ChainTourGuide.init(this).with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("\u0e1b\u0e23\u0e31\u0e1a\u0e1e\u0e37\u0e49\u0e19\u0e2b\u0e25\u0e31\u0e07")
                        .setDescription("\u0e2b\u0e21\u0e38\u0e19 \u0e22\u0e48\u0e2d\u0e02\u0e22\u0e32\u0e22 \u0e23\u0e39\u0e1b\u0e1e\u0e37\u0e49\u0e19\u0e2b\u0e25\u0e31\u0e07\n" +
                                "\u0e40\u0e1b\u0e25\u0e35\u0e48\u0e22\u0e19\u0e2a\u0e35\u0e1e\u0e37\u0e49\u0e19\u0e2b\u0e25\u0e31\u0e07\n\n\u0e40\u0e02\u0e49\u0e32\u0e43\u0e08\u0e41\u0e25\u0e49\u0e27\u0e01\u0e14\u0e17\u0e35\u0e48\u0e19\u0e35\u0e48")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP))
                .setOverlay(new Overlay())
                .playLater(btnBackgroundEdit);


        // Step order: thumbnail strip, first sticker, new text, edit text, gallery, share, layout,
        // background, help, share app. The fade animations form the default overlay for every
        // step, no default pointer is set, and steps advance through the overlay.
        Sequence sequence = new Sequence.SequenceBuilder()
                .add(tourGuide1, tourGuide2, tourGuide3, tourGuide4, tourGuide5, tourGuide6, tourGuideLayout, tourGuide9, tourGuide7, tourGuide8)
                .setDefaultOverlay(new Overlay()
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation)
                )
                .setDefaultPointer(null)
                .setContinueMethod(Sequence.ContinueMethod.Overlay)
                .build();



        ChainTourGuide.init(this).playInSequence(sequence);
    }

    /**
     * Loads a background from a Uri and sets currentSelectImagePosition to -1, so
     * changeImageLayout reloads it through selectedImageUri.
     */
    private void loadImageToView(Uri uri) {
        ImageLoader.loadImage(uri, imgBackground, MainActivity.this);

        MainActivity.selectedImageUri = uri;
        currentSelectImagePosition = -1;
    }

    /**
     * Loads listBg entry pos. A file name that contains https: is used as the address as it is;
     * any other name is URL-encoded and passed as a query parameter to the fixed loader address.
     * pos must be a valid index in listBg, or get throws.
     */
    private void loadImageToView(int pos) {

        Log.d("POSITION_IMAGE", "POS " + pos);

        String fileName = listBg.get(pos).fileName;

        if(fileName.contains("https:")){
            url = fileName;
        } else {
            url = "https://bgimages.example/hello/loadimg.php?f=" + Uri.encode(listBg.get(pos).fileName);
        }



        ImageLoader.loadImage(url, imgBackground, MainActivity.this);
        currentSelectImagePosition = pos;
    }

    /**
     * Greeting chosen by Utils from the time of day; it is placed first in the sentence list.
     */
    public String getHelloText(){

        return Utils.getHelloFromTimeString();
    }

    /**
     * Text for the current day; used for the start sticker and placed second in the sentence list.
     */
    public String getHelloTextNoTime(){

        return Utils.getCurrentDay();
    }



    /**
     * Builds a StickerView holding one TextSticker with the given text, adds it to the frame and
     * to listEditView, and makes it the only selected view. Font, fill and stroke are read at call
     * time: the stored font, Utils.getDayColor as the text color, and its contrast color as a
     * stroke of width 15.
     */
    public void createTextSticker(String text) {

        // Borders of the existing stickers are cleared first, so only the new sticker shows its
        // frame.
        hideAllStickerBorder();



        // All the icons
        BitmapStickerIcon deleteIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_close_white_18dp), 0);
        // On top of the base delete action, the view leaves listEditView only when it is the
        // selected one, and the selection then moves to the first remaining view. When the list
        // becomes empty, selectedView keeps pointing at the removed view.
        deleteIcon.setIconEvent(new DeleteIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {
                super.onActionDown(stickerView, event);

                if (StickerView.selectedView == stickerView) {
                    listEditView.remove(stickerView);
                    if (!listEditView.isEmpty()) {
                        StickerView.selectedView = listEditView.get(0);
                    }
                }


            }
        });
        BitmapStickerIcon zoomIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_scale_white_18dp), 3);
        zoomIcon.setIconEvent(new ZoomIconEvent());

        BitmapStickerIcon flipIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.sticker_ic_flip_white_18dp), 1);
        flipIcon.setIconEvent(new FlipHorizontallyEvent());

        BitmapStickerIcon editIcon = new BitmapStickerIcon(ContextCompat.getDrawable(this, R.drawable.edittext), 1);
        // The editor opens on finger up, not on finger down, after TextEditActivity.stickerView
        // has been pointed at this view.
        editIcon.setIconEvent(new StickerIconEvent() {
            @Override
            public void onActionDown(StickerView stickerView, MotionEvent event) {

            }

            @Override
            public void onActionUp(StickerView stickerView, MotionEvent event) {

                TextEditActivity.stickerView = stickerView;

                Intent intent = new Intent(MainActivity.this, TextEditActivity.class);

                startActivity(intent);

            }

            @Override
            public void onActionMove(StickerView stickerView, MotionEvent event) {

            }
        });


        StickerView stickerView = new StickerView(this);
        // The view carries three icons: delete, zoom and edit.
        stickerView.setIcons(Arrays.asList(deleteIcon, zoomIcon, editIcon));

        stickerView.setLocked(false);
        stickerView.setConstrained(true);

        stickerView.setShowIcon(true);
        stickerView.setShowBorder(true);

        // The listener keeps a single selected view. Touching a sticker, or finishing a drag on
        // it, selects its view and shows only that view's border and icons; a delete reselects the
        // first view in listEditView.
        stickerView.setOnStickerOperationListener(new StickerView.OnStickerOperationListener() {
            @Override
            public void onStickerTouch(@NonNull Sticker sticker) {
                StickerView.selectedView = sticker.getStickerView();
                hideAllStickerBorder();
                StickerView.selectedView.setShowBorder(true);

                StickerView.selectedView.setShowIcon(true);

            }

            @Override
            public void onStickerClicked(@NonNull Sticker sticker) {

            }

            @Override
            public void onStickerDeleted(@NonNull Sticker sticker) {
                // With no views left in the list, the selection is left as it is.
                if (listEditView.size() > 0) {
                    StickerView.selectedView = listEditView.get(0);
                    hideAllStickerBorder();
                    StickerView.selectedView.setShowBorder(true);

                    StickerView.selectedView.setShowIcon(true);
                }
            }

            @Override
            public void onStickerDragFinished(@NonNull Sticker sticker) {
                StickerView.selectedView = sticker.getStickerView();
                hideAllStickerBorder();
                StickerView.selectedView.setShowBorder(true);

                StickerView.selectedView.setShowIcon(true);
            }

            @Override
            public void onStickerZoomFinished(@NonNull Sticker sticker) {
            }

            @Override
            public void onStickerFlipped(@NonNull Sticker sticker) {
            }

            // A double tap opens the editor for the tapped sticker's own view, which may not be
            // the selected one.
            @Override
            public void onStickerDoubleTapped(@NonNull Sticker sticker) {

                StickerView stickerView = sticker.getStickerView();
                openTextEditActivity(stickerView);

            }

            @Override
            public void onStickerAdded(@NonNull Sticker sticker) {
            }
        });

        TextSticker textSticker = new TextSticker(this);
        textSticker.setDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.sticker_transparent_background));
        textSticker.setText(text);
        // Font is reloaded here, so each new sticker uses the most recently saved font.
        face = Typeface.createFromAsset(getAssets(), getLastFontUse());
        systemFace = Typeface.createFromAsset(getAssets(), getLastFontUse());
        textSticker.setTypeface(face);

        // The stroke uses the contrast color that Utils.getContrastColor gives for the day color
        // used as the fill.
        int backgroundColor = Utils.getDayColor(this);
        int complement = Utils.getContrastColor(backgroundColor);

        textSticker.setTextColor(backgroundColor);
        textSticker.setStroke(15, complement);

        textSticker.setTextAlign(Layout.Alignment.ALIGN_CENTER);
        textSticker.setMaxTextSize(200f);
        // resizeText runs after the text, font, alignment and 200 maximum size are all set, so it
        // works from the final values.
        textSticker.resizeText();


        // Placed at one of the four corners chosen by getRandomPos.
        stickerView.addSticker(textSticker, getRandomPos());

        stickerView.compact();

        // The sticker keeps a link back to its view; the touch callbacks above get the view from
        // it through getStickerView.
        textSticker.setStickerView(stickerView);


        layoutImage.addView(stickerView);


        // Clears the old selection's border and icons before the new view replaces it in
        // selectedView.
        if (StickerView.selectedView != null) {
            StickerView.selectedView.setShowIcon(false);
            StickerView.selectedView.setShowBorder(false);
        }
        StickerView.selectedView = stickerView;

        // The minimum size is 200sp in pixels: at a scaledDensity of 3.0 that is 600 by 600.
        stickerView.setMinimumWidth((int) convertSpToPx(200f));
        stickerView.setMinimumHeight((int) convertSpToPx(200f));

        stickerView.setPosition(0,0);

        // Added last, so the new view sits at the end of the list and index 0 stays the oldest
        // remaining sticker.
        listEditView.add(stickerView);

    }

    /**
     * Picks one of four corners with equal chance; each case ORs one horizontal and one vertical
     * Sticker.Position flag.
     */
    private int getRandomPos() {

        Random random = new Random();
        int rnd = random.nextInt(4);
        switch (rnd) {
            case 0:
                return  Sticker.Position.LEFT | Sticker.Position.TOP;

            case 1:
                return Sticker.Position.RIGHT | Sticker.Position.TOP;

            case 2:
                return Sticker.Position.LEFT | Sticker.Position.BOTTOM;

            case 3:
                return Sticker.Position.RIGHT | Sticker.Position.BOTTOM;
        }

        return Sticker.Position.CENTER;

    }

    /**
     * Hands the view to the editor through the static TextEditActivity.stickerView, which must be
     * set before startActivity.
     */
    private void openTextEditActivity(StickerView sticker) {
        TextEditActivity.stickerView = sticker;



        Intent intent = new Intent(this, TextEditActivity.class);

        startActivity(intent);
    }

    /**
     * Removes every listed view from the frame, then adds them back in list order, so the last
     * view in listEditView ends up drawn on top.
     */
    public void resetTextView() {
        for (StickerView view : listEditView) {
            layoutImage.removeView(view);
        }
        for (StickerView view : listEditView) {
            layoutImage.addView(view);
        }
    }

    /**
     * Refits the text of every TextSticker first, then compacts each view, so compacting works
     * from the refitted text sizes.
     */
    public void compactAllStickerView() {

        for (StickerView stickerView : listEditView) {
            for (Sticker s : stickerView.stickers) {
                if (s instanceof TextSticker) {
                    ((TextSticker) s).resizeText();
                }
            }
        }

        for (StickerView stickerView : listEditView) {
            stickerView.compact();
        }
    }

    /**
     * Walks the frame's children instead of listEditView, so every StickerView in the frame is
     * covered; other children are skipped.
     */
    private void showAllStickerBorder() {

        for (int i = 0; i < layoutImage.getChildCount(); i++) {
            View childView = layoutImage.getChildAt(i);
            if (layoutImage.getChildAt(i) instanceof StickerView) {
                StickerView view = (StickerView) childView;
                view.setShowBorder(true);

                view.setShowIcon(true);

            }
        }
    }

    /**
     * Same child walk as showAllStickerBorder, turning borders and icons off; used before captures
     * and whenever the selection changes.
     */
    private void hideAllStickerBorder() {
        for (int i = 0; i < layoutImage.getChildCount(); i++) {
            View childView = layoutImage.getChildAt(i);
            if (layoutImage.getChildAt(i) instanceof StickerView) {
                StickerView view = (StickerView) childView;
                view.setShowBorder(false);

                view.setShowIcon(false);

            }
        }
    }


    /**
     * Multiplies by scaledDensity, which includes the user's font scale: 200sp at 3.0 gives 600
     * px.
     */
    private float convertSpToPx(float sp) {

        return sp * getResources().getDisplayMetrics().scaledDensity;
    }

    private void openPrivacy() {
        startActivity(new Intent(this, PrivacyActivity.class));

    }

    /**
     * Reads the raw JSON resource named sentense into listSentense with Gson, then puts two
     * generated lines at the front.
     */
    private void loadSentenseData() {

        Gson gson = new Gson();

        Type sentenseListType = new TypeToken<Collection<Sentense>>() {}.getType();

        InputStream inputStream = getResources()
                .openRawResource(getResources().getIdentifier("sentense",
                        "raw", getPackageName()));

        listSentense = gson.fromJson(new JsonReader(new InputStreamReader(inputStream)), sentenseListType);
        try {
            inputStream.close();
        } catch (IOException e) {
        }

        Sentense firstSentense = new Sentense(getHelloText());
        Sentense secondSentense = new Sentense(getHelloTextNoTime());

        // Inserting the day text at 0 first and the greeting at 0 second leaves the greeting at
        // index 0 and the day text at index 1.
        listSentense.add(0, secondSentense);
        listSentense.add(0, firstSentense);


    }

    /**
     * Finds the menu buttons and wires them to one shared click listener that switches on the view
     * id; the privacy button has its own listener.
     */
    private void initMenuTextEdit(){

        menuTextEdit = findViewById(R.id.menuTextEdit);

        btnImageGallery = findViewById(R.id.btnGallery);
        btnEditText = findViewById(R.id.btnEditText);
        btnNewText = findViewById(R.id.btnNewText);
        btnImageLayout = findViewById(R.id.btnChangeLayout);
        btnHelp = findViewById(R.id.btnHelp);
        btnShareApp = findViewById(R.id.btnShareApp);

        btnPrivacy = findViewById(R.id.btnPrivacy);
        btnPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacy();
            }
        });

        btnBackgroundEdit = findViewById(R.id.btnBgEdit);

        // Icon click listener
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                switch (v.getId()) {
                    case R.id.btnBgEdit:
                        manageBackground();
                        break;
                    case R.id.btnShareApp:
                        // The spinner stays up until onResume hides it when the chooser hands
                        // control back.
                        loadingDialog.show();
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(android.content.Intent.ACTION_SEND);
                        // The shared text is the store page address of this package.
                        String textShare = "https://play.google.com/store/apps/details?id=com.velrevan.textstickere";

                        sharingIntent.putExtra(Intent.EXTRA_TEXT, textShare);

                        sharingIntent.setType("text/plain");

                        startActivity(Intent.createChooser(sharingIntent, "\u0e41\u0e1a\u0e48\u0e07\u0e1b\u0e31\u0e19\u0e41\u0e2d\u0e1e"));


                        break;
                    case R.id.btnHelp:

                        showTutorial();


                        break;
                    case R.id.btnEditText:
                        // Both flags are cleared before opening. The editor opens only when the
                        // selected view's current sticker is text, and any exception here is
                        // swallowed, so the press then does nothing.
                        try {
                            isNewText = false;
                            isEmptyText = false;
                            StickerView stickerView = tryToGetStickerView();
                            if (stickerView != null) {

                                openTextEditActivity(StickerView.selectedView);

                            }
                        } catch (Exception e) {

                        }
                        break;
                    case R.id.btnGallery:
                        selectImage();
                        break;

                    case R.id.btnChangeLayout:
                        loadChangeLayoutDialog();
                        break;


                    case R.id.btnNewText:
                        selectSentense();
                        break;
                    default:
                        break;
                }
            }
        };


        btnEditText.setOnClickListener(onClickListener);
        btnNewText.setOnClickListener(onClickListener);
        btnImageGallery.setOnClickListener(onClickListener);
        btnHelp.setOnClickListener(onClickListener);
        btnShareApp.setOnClickListener(onClickListener);
        btnImageLayout.setOnClickListener(onClickListener);


        btnBackgroundEdit.setOnClickListener(onClickListener);


    }

    /**
     * Crops selectedBitmap into a new cache file, using the aspect ratio of currentLayoutId. The
     * cropped image comes back through onActivityResult under UCrop.REQUEST_CROP. If no picture
     * has arrived yet, or the id is not 1 to 3, no crop starts.
     */
    private void editBackgroundImage() {
        if (selectedBitmap == null) {
            return;
        }

        // The bitmap is written out to get a source Uri for UCrop.
        Uri uri = Utils.getImageUri(this, selectedBitmap);

        try {
            // The destination is a new temp file in the app cache, named with the current time.
            File destFile = File.createTempFile("frog" + System.currentTimeMillis(), null, getCacheDir());

            Uri destUri = Uri.fromFile(destFile);

            UCrop uCrop = UCrop.of(uri, destUri);

            // The cases match the imageLayoutTypes ids: 1 is square, 2 is 16:9 and 3 is 3:4.
            switch (currentLayoutId) {
                case 1:
                    uCrop.withAspectRatio(1, 1).start(this);
                    break;
                case 2:
                    uCrop.withAspectRatio(16, 9).start(this);
                    break;
                case 3:
                    uCrop.withAspectRatio(3, 4)
                            .start(this);
                    break;
            }

        } catch (IOException e) {
            // A failed temp file creation only prints the trace, and no crop starts.
            e.printStackTrace();
        }


    }

    // Returns the selected view only when its current sticker is a text sticker
    public StickerView tryToGetStickerView() {
        try {
            // The cast throws when the current sticker is not a TextSticker, and reading typeface
            // throws when selectedView or its current sticker is null; both cases end in the catch
            // and return null.
            TextSticker s = ((TextSticker) StickerView.selectedView.getCurrentSticker());
            Typeface typefaceNew = s.typeface;

            return StickerView.selectedView;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * The chosen row's id, not its position, is passed to changeImageLayout, because the list
     * order differs from the ids.
     */
    private void loadChangeLayoutDialog() {
        ImageLayoutTypeAdapter adapter = new ImageLayoutTypeAdapter(this, imageLayoutTypes);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setCancelable(true)
                .setAdapter(adapter)
                .setHeader(R.layout.image_header)
                .setExpanded(true)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int pos) {

                        changeImageLayout(imageLayoutTypes.get(pos).getId());

                        dialog.dismiss();
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height like 200dp
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();

        dialog.show();


    }


    /**
     * Resizes the frame for the layout id, then reloads the same background at the new size: by
     * list position when currentSelectImagePosition is 0 or more, otherwise through
     * selectedImageUri. An unknown id changes only currentLayoutId.
     */
    private void changeImageLayout(int layoutId) {

        ViewGroup.LayoutParams layoutParams = layoutImage.getLayoutParams();
        currentLayoutId = layoutId;
        switch (layoutId) {
            case 1:
                // Square of three quarters of the screen width: a 1080 px screen gives 810 by 810.
                ImageLoader.imageWidth = (int) (getScreenWidthInPXs(this) * (3.0 / 4.0));
                ImageLoader.imageHeight = ImageLoader.imageWidth;
                layoutParams.height = ImageLoader.imageHeight;
                layoutParams.width = ImageLoader.imageWidth;

                if (currentSelectImagePosition >= 0) {
                    loadImageToView(currentSelectImagePosition);
                } else {
                    loadImageToView(selectedImageUri);
                }

                break;
            case 2:
                // Width is the screen width minus 5dp, and height is 9/16 of it: 1065 wide,
                // (int)(1065*9/16) = 599 high.
                ImageLoader.imageWidth = getScreenWidthInPXs(this) - Utils.convertDpToPixel(5, this);
                ImageLoader.imageHeight = (int) ((ImageLoader.imageWidth * 9.0) / 16.0);
                layoutParams.height = ImageLoader.imageHeight;
                layoutParams.width = ImageLoader.imageWidth;

                if (currentSelectImagePosition >= 0) {
                    loadImageToView(currentSelectImagePosition);
                } else {
                    loadImageToView(selectedImageUri);
                }

                break;


            case 3:
                // Portrait 3:4, with 90% of the screen width as the height: a 1080 px screen gives
                // 972 high and 972*3/4 = 729 wide.
                ImageLoader.imageHeight = (int) (getScreenWidthInPXs(this) * 0.9);
                ImageLoader.imageWidth = (int) ((ImageLoader.imageHeight * 3.0) / 4.0);
                layoutParams.height = ImageLoader.imageHeight;
                layoutParams.width = ImageLoader.imageWidth;

                if (currentSelectImagePosition >= 0) {
                    loadImageToView(currentSelectImagePosition);
                } else {
                    loadImageToView(selectedImageUri);
                }
                break;

        }

        // The updated params are applied to the frame only after the switch.
        layoutImage.setLayoutParams(layoutParams);


    }






    /**
     * Restarts this screen with its launching intent: finish first, then start a new instance.
     */
    private void reloadAll() {

        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    /**
     * Static: drops the selected view from listEditView, removes its current sticker, then selects
     * the first remaining view. Any exception, such as one from a null selectedView, is swallowed;
     * with the list empty, selectedView stays on the removed view.
     */
    public static void removeCurrentStickerView() {
        try {
            listEditView.remove(StickerView.selectedView);
            StickerView.selectedView.removeCurrentSticker();
            if (!listEditView.isEmpty()) {
                StickerView.selectedView = listEditView.get(0);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Hides the editing controls (share button, background button, sticker borders), shows the
     * logo unless noLogo is set, captures v into resultBitmap and opens ShowResultActivity under
     * request 77. The share button comes back at once; the logo and background button are restored
     * in onActivityResult for request 77.
     */
    public void shareItem(View v) {

        btnShare.setVisibility(View.GONE);

        if(!noLogo){
            imgLogo.setVisibility(View.VISIBLE);
        }

        btnBackgroundEdit.setVisibility(View.INVISIBLE);

        hideAllStickerBorder();



        shareView = v;
        imgLogo.bringToFront();
        layoutImage.requestLayout();
        layoutImage.invalidate();

        // The capture follows the visibility changes above, which decide what appears in the
        // picture.
        MainActivity.this.convertToBitmap(v);
        startActivityForResult(new Intent(MainActivity.this, ShowResultActivity.class), 77);

        btnShare.setVisibility(View.VISIBLE);


        // Removes the short tutorial overlay on the share button, if one is showing.
        if (mTourGuideHandler != null) {
            mTourGuideHandler.cleanUp();
        }
    }

    /**
     * Pauses the rewarded video before the activity pauses; onResume resumes it.
     */
    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    /**
     * Decodes the file at the given path into resultBitmap as ARGB_8888; a file that can't be
     * decoded leaves resultBitmap null.
     */
    public static void setResultBitmap(String uri) {

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Setting the inPreferredConfig so that the output bitmap will be in ARGB_8888
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        MainActivity.resultBitmap = BitmapFactory.decodeFile(uri, options);
    }

    /**
     * Draws v into a new ARGB_8888 bitmap of its current size. The view must already be laid out,
     * because a zero width or height makes createBitmap throw IllegalArgumentException.
     */
    public void convertToBitmap(View v) {
        int width = v.getWidth();
        int height = v.getHeight();

        Log.d("IMAGE", "w" + width + " h" + height);

        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        v.draw(c);

        resultBitmap = b;
    }


    /**
     * Requests, in one call, only the permissions not yet granted. Returns false when a request
     * was made and true when all were already granted.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p : permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_CAPTURE_IMAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAPTURE_IMAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
            }
        }

    }


    /**
     * Replaces the default back action with a confirm dialog: yes finishes, no just closes the
     * dialog, and rate opens the store page. Any progress dialog is dismissed first.
     */
    @Override
    public void onBackPressed() {

        if (progress != null) {
            progress.dismiss();
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = getLayoutInflater().inflate(R.layout.alert_back, null);
        builder.setView(view);

        final Button btnYes = view.findViewById(R.id.btnYes);
        final Button btnNo = view.findViewById(R.id.btnNo);
        final Button btnRate = view.findViewById(R.id.btnRate);

        final AlertDialog alertDialog = builder.create();

        btnYes.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                alertDialog.dismiss();


            }
        });

        btnRate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The market scheme opens the store app; when no activity handles it, the same
                // page opens on the web.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.show();
    }


    /**
     * Loads the JSON list for the current category into listBg, shuffles it, and rebuilds
     * listFileBgName from the new order.
     */
    private void loadBackgroundData() {

        if (listBg == null) {
            listBg = new ArrayList<>();
        }

        // ImageType.currentType is used as a list index, which works because each imageTypes id
        // equals its position. Its type name must name a raw resource: getIdentifier returns 0 for
        // an unknown name, and openRawResource then throws.
        String typeName = imageTypes.get(ImageType.currentType).getTypeName();

        Gson gson = new Gson();

        Type backgroundListType = new TypeToken<Collection<BackgroundImage>>() {
        }.getType();

        InputStream inputStream = this.getResources()
                .openRawResource(this.getResources().getIdentifier(typeName,
                        "raw", this.getPackageName()));

        ArrayList<BackgroundImage> loadedList = gson.fromJson(new JsonReader(new InputStreamReader(inputStream)), backgroundListType);
        try {
            inputStream.close();
        } catch (IOException e) {
        }

        // Cleared in place rather than replaced, so adapterBgImage sees the new content after
        // notifyDataSetChanged.
        listBg.clear();

        for (BackgroundImage data :
                loadedList) {
            listBg.add(data);
        }

        // Shuffled on every load, so a position taken before a reload can point at a different
        // picture afterwards.
        Collections.shuffle(listBg);

        copyListBgToStringListBg();
    }

    private void copyListBgToStringListBg() {
        listFileBgName = new ArrayList<>();
        for (BackgroundImage data :
                listBg) {
            listFileBgName.add(data.fileName);
        }
    }

    /**
     * Shows the built-in sentence list with three header buttons: built-in lines, the user's saved
     * lines, or a blank sticker. Picking a row creates a sticker with that row's text and opens
     * the editor on it.
     */
    private void selectSentense() {


        SentenseInfoAdapter adapter = new SentenseInfoAdapter(this, listSentense);

                DialogPlus dialog = DialogPlus.newDialog(this)
                .setCancelable(true)
                .setAdapter(adapter)
                .setHeader(R.layout.sentense_dialog_header)
                .setExpanded(true)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int pos) {


                        // Reads from the adapter's current list, so a row picked while the saved
                        // lines are shown uses that list.
                        createTextSticker(adapter.getSentenseList().get(pos).text);
                        isNewText = false;

                        openTextEditActivity(StickerView.selectedView);

                        dialog.dismiss();
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height like 200dp
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();

        dialog.show();
        Button btnSentenceFromKamKom = dialog.getHeaderView().findViewById(R.id.btnSetenceFromKamKom);
        Button btnSentenceFromMy = dialog.getHeaderView().findViewById(R.id.btnSetenceFromMy);
        Button btnSentenceFromEmpty = dialog.getHeaderView().findViewById(R.id.btnSetenceFromEmpty);


        // The three header buttons act as tabs: the pressed one turns green with white text, and
        // the others go back to the default look.
        btnSentenceFromKamKom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setCanDelete(false);

                btnSentenceFromEmpty.setBackgroundResource(android.R.drawable.btn_default);
                btnSentenceFromEmpty.setTextColor(Color.BLACK);

                btnSentenceFromMy.setBackgroundResource(android.R.drawable.btn_default);
                btnSentenceFromMy.setTextColor(Color.BLACK);

                btnSentenceFromKamKom.setBackgroundColor(Color.parseColor("#4caf50"));
                btnSentenceFromKamKom.setTextColor(Color.WHITE);

                adapter.setSentenseList(listSentense);
                adapter.notifyDataSetChanged();
            }
        });

        btnSentenceFromMy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.setCanDelete(true);

                btnSentenceFromEmpty.setBackgroundResource(android.R.drawable.btn_default);
                btnSentenceFromEmpty.setTextColor(Color.BLACK);

                btnSentenceFromKamKom.setBackgroundResource(android.R.drawable.btn_default);
                btnSentenceFromKamKom.setTextColor(Color.BLACK);


                btnSentenceFromMy.setBackgroundColor(Color.parseColor("#4caf50"));
                btnSentenceFromMy.setTextColor(Color.WHITE);

                // Saved lines come from SentenseDbHelper, and setCanDelete(true) above allows
                // removing them from this list.
                adapter.setSentenseList(SentenseDbHelper.getUserSentense());
                adapter.notifyDataSetChanged();
            }
        });

        btnSentenceFromEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnSentenceFromKamKom.setBackgroundResource(android.R.drawable.btn_default);
                btnSentenceFromKamKom.setTextColor(Color.BLACK);

                btnSentenceFromMy.setBackgroundResource(android.R.drawable.btn_default);
                btnSentenceFromMy.setTextColor(Color.BLACK);

                btnSentenceFromEmpty.setBackgroundColor(Color.parseColor("#4caf50"));
                btnSentenceFromEmpty.setTextColor(Color.WHITE);

                // Uses the type_text string as a placeholder, then sets both flags to true before
                // the editor opens.
                createTextSticker(Utils.getString(R.string.type_text));
                isEmptyText = true;

                isNewText = true;

                openTextEditActivity(StickerView.selectedView);
                dialog.dismiss();
            }
        });
    }

    /**
     * Offers the camera, the device gallery or a bundled category. Camera and gallery results
     * return through onActivityResult. A category reloads listBg, scrolls the strip back to the
     * start, opens the ZGrid picker and shows position 0 at once.
     */
    private void selectImage() {
        ImageTypeAdapter adapter = new ImageTypeAdapter(this, imageTypes);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setCancelable(true)
                .setAdapter(adapter)
                .setHeader(R.layout.image_header)
                .setExpanded(true)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        int id = imageTypes.get(position).getId();
                        if (id == 0) {
                            openCameraIntent();
                        } else if (id == 1){
                            // 88 is passed as EasyImage's type value; the picked file comes back
                            // through handleActivityResult.
                            EasyImage.openGallery(MainActivity.this, 88);
                        }
                          else {
                            // Set before loadBackgroundData, which reads it.
                            ImageType.setCurrentType(id);

                            loadBackgroundData();

                            layoutBgImage.scrollToPosition(0);
                            // notifyDataSetChanged is enough here, because listBg was refilled in
                            // place.
                            adapterBgImage.notifyDataSetChanged();

                            ZGrid.with(MainActivity.this)
                                    .setToolbarColorResId(R.color.md_green_500)
                                    .setTitle(Utils.getString(R.string.select_image_title))
                                    .setToolbarTitleColor(ZColor.WHITE)
                                    .setSpanCount(2)
                                    .setGridImgPlaceHolder(R.color.md_green_500)
                                    .setCurrentSelected(0)
                                    .show();

                            // Shows the first shuffled picture at once; a pick in the grid then
                            // replaces it through onActivityResult.
                            loadImageToView(0);


                        }

                        dialog.dismiss();
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height like 200dp
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();

        dialog.show();
    }


    /**
     * Each entry of demo_colors is a string resource id whose text is parsed with
     * Color.parseColor; a malformed entry throws IllegalArgumentException. The TypedArray is
     * recycled only after the loop has read it.
     */
    private void prepareColorArray() {
        TypedArray a = getResources().obtainTypedArray(R.array.demo_colors);
        int num = a.length();
        int[] ids = new int[num];
        colors = new int[num];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = a.getResourceId(i, 0);
            String colorCode = getResources().getString(ids[i]);
            Log.v("Color", "Res Id " + i + " is " + colorCode);
            colors[i] = Color.parseColor(colorCode);
        }

        a.recycle();
    }

    /**
     * Menu for the background and logo, keyed by ManageType id: color picker, crop, remove logo,
     * or one of four corners.
     */
    private void manageBackground() {
        ManageTypeAdapter adapter = new ManageTypeAdapter(this, manageTypes);
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setCancelable(true)
                .setAdapter(adapter)
                .setHeader(R.layout.image_header)
                .setExpanded(true)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        int id = manageTypes.get(position).getId();
                        if (id == 0) {
                            // The picker opens on the current bgColor, and its result comes back
                            // through onColorSelected under DIALOG_COLOR_ID.
                            ColorPickerDialog.newBuilder()
                                    .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                                    .setAllowPresets(true)
                                    .setPresets(colors)
                                    .setDialogId(DIALOG_COLOR_ID)
                                    .setColor(bgColor)
                                    .setShowAlphaSlider(true)
                                    .show(MainActivity.this);
                        } else if (id == 1) {
                            editBackgroundImage();
                        } else if (id == 2) {
                            removeLogo();
                        } else if (id == 3) {

                            ((FrameLayout.LayoutParams) btnBackgroundEdit.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
                            // logoLocation is the item id minus one: id 3 gives 2 and id 6 gives
                            // 5.
                            logoLocation = 2;
                            btnBackgroundEdit.requestLayout();

                            ((FrameLayout.LayoutParams) imgLogo.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
                            // The layout param casts need both views to sit in a FrameLayout;
                            // requestLayout applies the new gravity, and the logo and background
                            // button always move to the same corner.
                            imgLogo.requestLayout();
                        }
                        else if (id == 4) {

                            ((FrameLayout.LayoutParams) btnBackgroundEdit.getLayoutParams()).gravity = Gravity.TOP | Gravity.LEFT;
                            btnBackgroundEdit.requestLayout();
                            logoLocation = 3;

                            ((FrameLayout.LayoutParams) imgLogo.getLayoutParams()).gravity = Gravity.TOP | Gravity.LEFT;
                            imgLogo.requestLayout();
                        }

                        else if (id == 5) {

                            ((FrameLayout.LayoutParams) btnBackgroundEdit.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
                            btnBackgroundEdit.requestLayout();
                            logoLocation = 4;

                            ((FrameLayout.LayoutParams) imgLogo.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
                            imgLogo.requestLayout();
                        }


                        else if (id == 6) {

                            ((FrameLayout.LayoutParams) btnBackgroundEdit.getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
                            btnBackgroundEdit.requestLayout();
                            logoLocation = 5;

                            ((FrameLayout.LayoutParams) imgLogo.getLayoutParams()).gravity = Gravity.TOP | Gravity.RIGHT;
                            imgLogo.requestLayout();
                        }



                        dialog.dismiss();
                    }
                })
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)  // or any custom height like 200dp
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();

        dialog.show();
    }

    /**
     * Shows the rewarded video if one is loaded, and does nothing otherwise; the logo is removed
     * only in onRewarded.
     */
    private void removeLogo() {


        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregister the sensor listeners
        ShakeDetector.stop();
    }


    /**
     * Resumes the rewarded ad and the shake sensor, runs any action held back by a clicked
     * interstitial, hides the share-app spinner, and sets the logo controls from noLogo.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Register the sensor listeners
        ShakeDetector.start();

        if (mRewardedVideoAd != null) {
            mRewardedVideoAd.resume(this);
        }

        // Returning from a clicked interstitial: continue the pending action
        if (isClickAd) {
            isClickAd = false;
            switch (router) {
                case 1:
                    shareItem(layoutImage);
                    break;
                case 2:
                    showMyGallery();
                    break;
            }
        }

        if(loadingDialog!= null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.hide();
                }
            }

        if(!noLogo) {
            this.txtHideLogo.setVisibility(View.INVISIBLE);
            this.btnRemoveLogo.setVisibility(View.VISIBLE);
        } else {
            this.txtHideLogo.setVisibility(View.VISIBLE);
            this.btnRemoveLogo.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Only RESULT_OK results are handled for the grid, share, crop and camera requests. Every
     * result, whatever its code, is then also passed to EasyImage for gallery picks.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == ZGrid.REQUEST_CODE) {
                // For the grid's request the result data's Uri string must be a decimal listBg
                // position; anything else makes parseInt throw NumberFormatException.
                int pos = Integer.parseInt(data.getData().toString());

                Log.d("POSITION_IMAGE", "onActivityResult" + pos);
                loadImageToView(pos);
                layoutBgImage.scrollToPosition(pos);
            } else if (requestCode == 77) {
                // Coming back from the result screen restores the frame: the logo is hidden again
                // and the background button returns.
                imgLogo.setVisibility(View.INVISIBLE);
                btnBackgroundEdit.setVisibility(View.VISIBLE);

            } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
                loadImageToView(UCrop.getOutput(data));
            } else if (resultCode == UCrop.RESULT_ERROR) {
                final Throwable cropError = UCrop.getError(data);
            } else if (requestCode == REQUEST_CAPTURE_IMAGE) {
                if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {

                    // Without an output Uri, the camera returns a small thumbnail bitmap in the
                    // data extra; it is written out to a Uri and loaded.
                    loadImageToView(Utils.getImageUri(this, (Bitmap) data.getExtras().get("data")));


                }
            }
        }

        // A picked gallery file is loaded as a file Uri; picker errors are ignored.
        EasyImage.handleActivityResult(requestCode, resultCode, data, MainActivity.this, new DefaultCallback() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            }


            @Override
            public void onImagePicked(File imageFiles, EasyImage.ImageSource source, int type) {
                Log.d("FILE_PICK", imageFiles.getAbsoluteFile().toString());
                loadImageToView(Uri.fromFile(imageFiles));
            }


        });
    }


    /**
     * Screen width in dp, rounded: 1080 px at density 3.0 gives 360.
     */
    public static int getScreenWidthInDPs(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return Math.round(dm.widthPixels / dm.density);
    }

    /**
     * Width in pixels of the default display; it is the base for every frame size above.
     */
    public static int getScreenWidthInPXs(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }


    /**
     * Releases the rewarded ad, the EasyImage setup and the shake detector before the base
     * destroy.
     */
    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        EasyImage.clearConfiguration(this);
        ShakeDetector.destroy();
        super.onDestroy();
    }

    /**
     * Applies the picked color to imgBorder and stores it in bgColor, so the next picker opens on
     * that color.
     */
    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        switch (dialogId) {
            case DIALOG_COLOR_ID:
                bgColor = color;
                imgBorder.setBackgroundColor(color);
                break;
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // A new rewarded video is requested after each close, so logo removal can be offered
        // again.
        loadRewardedVideoAd();
    }

    /**
     * Sets noLogo and hides the remove button at once; onResume keeps the controls in this state
     * afterwards.
     */
    @Override
    public void onRewarded(RewardItem reward) {
        // Reward the user.
        noLogo = true;

        btnRemoveLogo.setVisibility(View.INVISIBLE);


    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Requests a rewarded video for the logo-removal ad unit; it runs at start and after each
     * close.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(Utils.getString(R.string.admob_reward_remove_logo),
                new AdRequest.Builder().build());
    }


    /**
     * Starts the camera only when some activity can handle ACTION_IMAGE_CAPTURE; otherwise nothing
     * happens.
     */
    private void openCameraIntent() {
        Intent pictureIntent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (pictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pictureIntent,
                    REQUEST_CAPTURE_IMAGE);
        }
    }

    /**
     * Tries the YouTube app's own scheme first, and opens the web page when no app handles it.
     */
    public static void watchYoutubeVideo(Context context, String id){
        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + id));
        try {
            context.startActivity(appIntent);
        } catch (ActivityNotFoundException ex) {
            context.startActivity(webIntent);
        }
    }
}
