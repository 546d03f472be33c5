/*
 * Drives the editor's picture menus under Robolectric and checks what lands in the shared static
 * MainActivity state: the background bitmap, the border colour, the logo's corner and the no-logo
 * flag. Most tests open a menu with the menu helper, which clicks a button, taps a dialog row and
 * then lets two seconds of looper time pass. They then feed a fake result back through the shadow
 * activity. awaitBackground clears MainActivity.selectedBitmap before the action and idles until
 * it is set again, so a bitmap left by startup or an earlier test cannot satisfy the wait.
 * background reads the centre pixel of that bitmap, and png writes solid 40x30 pictures, so the
 * centre pixel must equal the colour whatever scaling is applied. The last test builds
 * GlideRequests directly with a hand-made lifecycle.
 */
package com.velrevan.textstickere;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.velrevan.textstickere.zgallery.ZGridActivity;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PictureSourceTest {

    // The dialog lists 19 sources; the camera's picture becomes the background.
    @Test
    public void cameraPictureBecomesBackground() {
        MainActivity a = TestSupport.startMain();
        ResolveInfo cam = new ResolveInfo();
        cam.activityInfo = new ActivityInfo();
        cam.activityInfo.packageName = "cam";
        cam.activityInfo.name = "cam.Capture";
        // Registers a camera app for ACTION_IMAGE_CAPTURE in the shadow package manager, so the
        // capture intent resolves in the test.
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), cam);
        TestSupport.click(a, R.id.btnGallery);
        ListView list = TestSupport.find(a.getWindow().getDecorView(), ListView.class);
        // Header and footer views are subtracted so that only the source rows are compared with
        // 19.
        assertEquals(19, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        TestSupport.clickDialogItem(a, 0);
        IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        shot.eraseColor(Color.rgb(10, 200, 30));
        // A capture result carries its thumbnail in the "data" extra, so the green bitmap is
        // passed back under that key.
        awaitBackground(() -> shadowOf(a).receiveResult(started.intent, RESULT_OK, new Intent().putExtra("data", shot)));
        assertEquals(Color.rgb(10, 200, 30), background());
    }

    // The phone gallery's picked file becomes the background.
    @Test
    public void galleryPickBecomesBackground() throws IOException {
        MainActivity a = TestSupport.startMain();
        menu(a, R.id.btnGallery, 1);
        IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Returned as the pick result's data, in the form a gallery hands back a chosen file.
        Uri file = Uri.fromFile(png(a, Color.rgb(120, 30, 220)));
        awaitBackground(() -> shadowOf(a).receiveResult(pick.intent, RESULT_OK, new Intent().setData(file)));
        assertEquals(Color.rgb(120, 30, 220), background());
    }

    // A category reloads the list and opens the grid; the picture tapped there becomes the background.
    @Test
    public void categoryGridPictureBecomesBackground() {
        MainActivity a = TestSupport.startMain();
        // Row 5 is wrapped in awaitBackground, so the category's first background must have loaded
        // before the reloaded name list is read.
        awaitBackground(() -> menu(a, R.id.btnGallery, 5));
        assertEquals(2, MainActivity.listFileBgName.size());
        for (String name : MainActivity.listFileBgName) {
            assertTrue(name.startsWith("dog_"));
        }
        IntentForResult grid = shadowOf(a).getNextStartedActivityForResult();
        // The grid was started for result with code 99, and the later receiveResult matches on
        // this same intent.
        assertEquals(99, grid.requestCode);
        ZGridActivity z = Robolectric.buildActivity(ZGridActivity.class, grid.intent).setup().get();
        // The RecyclerView needs a layout pass before findViewHolderForAdapterPosition returns a
        // holder; without it position 1 would be null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView pictures = TestSupport.find(z.getWindow().getDecorView(), RecyclerView.class);
        assertTrue(pictures.findViewHolderForAdapterPosition(1).itemView.performClick());
        assertTrue(z.isFinishing());
        assertEquals(RESULT_OK, shadowOf(z).getResultCode());
        Intent result = shadowOf(z).getResultIntent();
        // The grid returns the tapped adapter position as the data URI, so tapping position 1
        // gives "1".
        assertEquals("1", result.getData().toString());
        // Index 1 in the reloaded name list is the file behind grid position 1, decoded straight
        // from disk to get the expected colour.
        Bitmap want = BitmapFactory.decodeFile("stubs/loadimg/pictures/" + MainActivity.listFileBgName.get(1));
        awaitBackground(() -> shadowOf(a).receiveResult(grid.intent, RESULT_OK, result));
        assertEquals(want.getPixel(0, 0), background());
    }

    // The colour picker's choice colours the border around the picture.
    @Test
    public void colourPickerSetsBorderColour() throws Exception {
        MainActivity a = TestSupport.startMain();
        menu(a, R.id.btnBgEdit, 0);
        ColorPickerDialog dialog = null;
        // The last ColorPickerDialog fragment found is kept; if there is none, dialog stays null
        // and the reflective read below fails.
        for (Fragment f : a.getFragmentManager().getFragments()) {
            if (f instanceof ColorPickerDialog) {
                dialog = (ColorPickerDialog) f;
            }
        }
        // The private listener is read by reflection and called directly, which simulates a colour
        // pick without driving the picker's own views.
        Field listener = ColorPickerDialog.class.getDeclaredField("colorPickerDialogListener");
        listener.setAccessible(true);
        ((ColorPickerDialogListener) listener.get(dialog)).onColorSelected(0, Color.rgb(250, 5, 90));
        // The cast requires the border's background to be a plain ColorDrawable after the pick.
        ColorDrawable border = (ColorDrawable) a.findViewById(R.id.imgBorder).getBackground();
        assertEquals(Color.rgb(250, 5, 90), border.getColor());
    }

    // Crop starts uCrop with the shape's ratio and the crop comes back as the background.
    @Test
    public void cropUsesShapeRatioAndBecomesBackground() throws IOException {
        MainActivity a = TestSupport.startMain();
        // Layout row 2 picks the shape whose 16:9 ratio the crop must carry, and it reloads the
        // background, so that load is awaited first.
        awaitBackground(() -> menu(a, R.id.btnChangeLayout, 2));
        menu(a, R.id.btnBgEdit, 1);
        IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        // A delta of 0 demands the exact ratio values 16 and 9.
        assertEquals(16f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0), 0);
        assertEquals(9f, crop.intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0), 0);
        // uCrop reports the cropped file through EXTRA_OUTPUT_URI, so a solid teal PNG is returned
        // under that key.
        Intent out = new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(png(a, Color.rgb(3, 160, 160))));
        awaitBackground(() -> shadowOf(a).receiveResult(crop.intent, RESULT_OK, out));
        assertEquals(Color.rgb(3, 160, 160), background());
    }

    // Crop before any background picture has arrived (as when the first fetch fails) starts nothing.
    @Test
    public void cropWithoutPictureStartsNothing() {
        MainActivity a = TestSupport.startMain();
        MainActivity.selectedBitmap = null;
        menu(a, R.id.btnBgEdit, 1);
        IntentForResult last = shadowOf(a).getNextStartedActivityForResult();
        // Either nothing was started, or whatever was started is not a crop request.
        assertTrue(last == null || last.requestCode != UCrop.REQUEST_CROP);
    }

    // Remove logo does nothing without an ad; a loaded ad shows and its reward hides the logo.
    @Test
    public void removeLogoNeedsRewardedAd() {
        MainActivity a = TestSupport.startMain();
        RewardedVideoAd ad = MobileAds.getRewardedVideoAdInstance(a);
        // With no loaded ad, row 2 must leave noLogo false and the button visible.
        ad.setLoadedForTest(false);
        menu(a, R.id.btnBgEdit, 2);
        assertFalse(MainActivity.noLogo);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btnRemoveLogo).getVisibility());
        ad.setLoadedForTest(true);
        menu(a, R.id.btnBgEdit, 2);
        // Showing the ad consumes it, so it no longer reports loaded.
        assertFalse(ad.isLoaded());
        // Delivers the reward, with no reward item, to the activity's listener.
        ad.rewardForTest(null);
        assertTrue(MainActivity.noLogo);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.btnRemoveLogo).getVisibility());
        // noLogo is static, so it is reset for any later test in the same process.
        MainActivity.noLogo = false;
    }

    // Rows 3 to 6 move the logo and the menu button to each corner.
    @Test
    public void moveLogoToEachCorner() {
        MainActivity a = TestSupport.startMain();
        // The gravities follow the edit menu's row order, rows 3 to 6.
        int[] corners = {Gravity.BOTTOM | Gravity.LEFT, Gravity.TOP | Gravity.LEFT,
                Gravity.BOTTOM | Gravity.RIGHT, Gravity.TOP | Gravity.RIGHT};
        for (int i = 0; i < 4; i++) {
            menu(a, R.id.btnBgEdit, 3 + i);
            // The logo and the edit button must always end up in the same corner.
            for (int id : new int[]{R.id.textLogo, R.id.btnBgEdit}) {
                assertEquals(corners[i], ((FrameLayout.LayoutParams) a.findViewById(id).getLayoutParams()).gravity);
            }
        }
    }

    // The background screen's button opens the grid in one column.
    @Test
    public void backgroundScreenOpensOneColumnGrid() {
        TestSupport.startMain();
        BackgrondImageActivity b = Robolectric.buildActivity(BackgrondImageActivity.class).setup().get();
        assertTrue(TestSupport.find(b.findViewById(android.R.id.content), Button.class).performClick());
        // The grid is built from the exact intent the background screen started, so its span count
        // reflects the extras that screen put in.
        ZGridActivity z = Robolectric.buildActivity(ZGridActivity.class, shadowOf(b).getNextStartedActivity()).setup().get();
        RecyclerView grid = TestSupport.find(z.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(1, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    // The menu and filter screens open with their layouts.
    @Test
    public void menuAndFilterScreensShowLayouts() {
        for (Class<? extends Activity> screen : Arrays.asList(MenuActivity.class, FilterActivity.class)) {
            ViewGroup content = Robolectric.buildActivity(screen).setup().get().findViewById(android.R.id.content);
            // A single child under the content frame shows that setContentView inflated one
            // layout.
            assertEquals(1, content.getChildCount());
        }
    }

    // GlideRequests gives typed requests, keeps GlideOptions and loads into an ImageView.
    @Test
    public void glideRequestsWorkLikeRequestManager() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Calls onStart on each listener as it is added, so the request manager starts at once and
        // runs loads without any lifecycle event.
        Lifecycle lifecycle = new Lifecycle() {
            public void addListener(LifecycleListener l) {
                l.onStart();
            }

            public void removeListener(LifecycleListener l) {
            }
        };
        // The tree-node argument is a method reference that reports no descendant request
        // managers.
        GlideRequests requests = new GlideRequests(Glide.get(ctx), lifecycle, Collections::emptySet, ctx);
        File file = png(ctx, Color.rgb(7, 99, 201));
        // Exact class equality: the typed wrapper must be returned, not a plain RequestBuilder.
        assertEquals(GlideRequest.class, requests.asBitmap().getClass());
        assertEquals(GlideRequest.class, requests.load(file).getClass());
        // getDefaultRequestOptions is not public on RequestManager, so it is reached by
        // reflection.
        Method options = RequestManager.class.getDeclaredMethod("getDefaultRequestOptions");
        options.setAccessible(true);
        requests.setDefaultRequestOptions(RequestOptions.overrideOf(20, 20));
        // Plain RequestOptions passed in must be stored as GlideOptions.
        assertTrue(options.invoke(requests) instanceof GlideOptions);
        // The merged result must stay GlideOptions; the 20x20 override and the centre crop
        // together turn the 40x30 file into a 20x20 bitmap.
        requests.applyDefaultRequestOptions(RequestOptions.centerCropTransform());
        assertTrue(options.invoke(requests) instanceof GlideOptions);
        ImageView view = new ImageView(ctx);
        requests.load(file).into(view);
        // Glide loads asynchronously, so the looper is idled until the view has a drawable.
        TestSupport.idleUntil(() -> view.getDrawable() != null);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(20, shown.getHeight());
        // Pixel (10,10) is the centre of the 20x20 result.
        assertEquals(Color.rgb(7, 99, 201), shown.getPixel(10, 10));
    }

    private static void menu(MainActivity a, int button, int row) {
        TestSupport.click(a, button);
        TestSupport.clickDialogItem(a, row);
        // Two seconds of looper time let delayed posts from the dialog tap run before the caller
        // inspects results.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void awaitBackground(Runnable action) {
        // Clearing first makes the wait below depend only on a bitmap produced by this action.
        MainActivity.selectedBitmap = null;
        action.run();
        TestSupport.idleUntil(() -> MainActivity.selectedBitmap != null);
    }

    private static int background() {
        Bitmap b = MainActivity.selectedBitmap;
        // For the 40x30 pictures used here this is pixel (20,15).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static File png(Context c, int colour) throws IOException {
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        // A unique temp file in the app cache, so repeated calls never overwrite one another.
        File f = File.createTempFile("pic", ".png", c.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(f)) {
            // PNG is lossless, so the decoded pixels keep the exact colour.
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }
}
