/*
 * Robolectric tests that drive MainActivity through its start, the thumbnail strip, the shape
 * dialog, the share, help and privacy buttons, the exit dialog, a shared-image intent and activity
 * results. Most tests start with TestSupport.startMain and wait with TestSupport.idleUntil.
 * Background changes go through nextBackground, which clears MainActivity.selectedBitmap, runs an
 * action and waits until a new bitmap is both set and shown. Colours are compared with assertNear
 * against the top-left pixel of the picture file of the same name, read by served.
 */
package com.velrevan.textstickere;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.velrevan.textstickere.sticker.StickerView;
import com.velrevan.textstickere.sticker.TextSticker;
import com.velrevan.textstickere.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Top-left pixel of the picture file of that name under stubs/loadimg/pictures, the colour a
     * loaded background of that name is compared with.
     */
    private static int served(String name) {
        return BitmapFactory.decodeFile("stubs/loadimg/pictures/" + name).getPixel(0, 0);
    }

    // Scaling may move a channel by a step; the served colours lie 21 or more apart.
    private static void assertNear(int expected, int actual) {
        // Each channel may differ by up to 3, so an expected red of 200 passes from 197 to 203;
        // the failure message is the actual colour in hex.
        assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) <= 3
                && Math.abs(Color.green(expected) - Color.green(actual)) <= 3
                && Math.abs(Color.blue(expected) - Color.blue(actual)) <= 3);
    }

    private static int nextBackground(MainActivity activity, Runnable action) {
        // Clearing first means the wait can only end on a bitmap set after the action, never the
        // previous one.
        MainActivity.selectedBitmap = null;
        action.run();
        // The wait also needs the ImageView to hold that same bitmap, so the check covers what is
        // shown, not only the static field.
        TestSupport.idleUntil(() -> MainActivity.selectedBitmap != null && shown(activity) == MainActivity.selectedBitmap);
        return MainActivity.selectedBitmap.getPixel(0, 0);
    }

    private static Bitmap shown(MainActivity activity) {
        Drawable d = activity.imgBackground.getDrawable();
        // Null for any drawable that is not a bitmap, which never equals a set bitmap, so waits
        // keep going.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    private static Intent next(Activity activity) {
        // Each call takes the next recorded started intent off the queue, so calls must follow the
        // clicks in the same order.
        return shadowOf(activity).getNextStartedActivity();
    }

    // The start sizes the frame, adds the day sticker, fills the strip and loads picture 0.
    @Test
    public void startShowsEditor() {
        MainActivity activity = TestSupport.startMain();
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        ViewGroup frame = activity.findViewById(R.id.layoutImage);
        // The frame width is the screen width less 5 dp, e.g. 1080 - 10 = 1070 at density 2, and
        // its height is two thirds of that with integer division: 1070 * 4 / 6 = 713.
        int width = dm.widthPixels - Math.round(5 * dm.density);
        assertEquals(width, frame.getLayoutParams().width);
        assertEquals(width * 4 / 6, frame.getLayoutParams().height);
        StickerView sticker = null;
        int count = 0;
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof StickerView) {
                sticker = (StickerView) frame.getChildAt(i);
                count++;
            }
        }
        // Exactly one StickerView child; its first sticker carries today's greeting.
        assertEquals(1, count);
        TextSticker text = (TextSticker) sticker.stickers.get(0);
        assertEquals(Utils.getCurrentDay(), text.text);
        int day = Utils.getDayColor(activity);
        // The text is in the day's colour and outlined in that colour's contrast, black or white.
        assertEquals(day, text.getTextColor());
        assertEquals(Utils.getContrastColor(day), text.getBorderColor());
        RecyclerView strip = activity.findViewById(R.id.lstBgImage);
        ImageRecyclerViewAdapter adapter = (ImageRecyclerViewAdapter) strip.getAdapter();
        assertEquals(2, adapter.getItemCount());
        // Compared as sets, since the test does not fix the order of the names; thumbnail 1 must
        // still carry name 1.
        assertEquals(new HashSet<>(Arrays.asList("flower_1.png", "flower_2.png")), new HashSet<>(MainActivity.listFileBgName));
        assertEquals(MainActivity.listFileBgName.get(1), adapter.values.get(1).fileName);
        TestSupport.idleUntil(() -> shown(activity) == MainActivity.selectedBitmap);
        // Picture 0 of the list is the first background loaded.
        assertNear(served(MainActivity.listFileBgName.get(0)), MainActivity.selectedBitmap.getPixel(0, 0));
    }

    // A tap on thumbnail 1 of the strip loads picture 1.
    @Test
    public void thumbnailTapLoadsPicture() {
        MainActivity activity = TestSupport.startMain();
        RecyclerView strip = activity.findViewById(R.id.lstBgImage);
        // Child 1 is the second laid-out row, which is adapter position 1 while the strip is
        // unscrolled.
        View row = strip.getChildAt(1);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        int colour = nextBackground(activity, () -> {
            long t = SystemClock.uptimeMillis();
            // A DOWN and then an UP 50 ms later at the row's centre make a tap.
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            strip.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
        assertNear(served(MainActivity.listFileBgName.get(1)), colour);
    }

    // Each shape row resizes the frame and reloads the background to fit it.
    @Test
    public void shapeRowsResizeFrame() {
        MainActivity activity = TestSupport.startMain();
        ViewGroup frame = activity.findViewById(R.id.layoutImage);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int screen = dm.widthPixels;
        int wide = screen - Math.round(5 * dm.density);
        // Expected sizes for rows 0 to 2: a square of 0.75 screen width; a 3:4 frame 0.9 screen
        // tall, e.g. a 1080 screen gives 972 tall and 729 wide; the full 16:9 width, e.g. 1070
        // wide gives 601 tall.
        int[][] sizes = {{(int) (screen * 0.75), (int) (screen * 0.75)},
                {(int) ((int) (screen * 0.9) * 3.0 / 4.0), (int) (screen * 0.9)},
                {wide, (int) (wide * 9.0 / 16.0)}};
        for (int pos = 0; pos < 3; pos++) {
            // A copy is needed because a lambda can only capture an effectively final variable.
            int row = pos;
            nextBackground(activity, () -> {
                TestSupport.click(activity, R.id.btnChangeLayout);
                TestSupport.clickDialogItem(activity, row);
            });
            int w = frame.getLayoutParams().width;
            int h = frame.getLayoutParams().height;
            assertEquals(sizes[pos][0], w);
            assertEquals(sizes[pos][1], h);
            Bitmap b = MainActivity.selectedBitmap;
            // The bitmap fits inside the frame and fills it within a pixel on at least one side,
            // e.g. a 729 by 972 frame accepts 729 by 960.
            assertTrue(b.getWidth() <= w && b.getHeight() <= h);
            assertTrue(b.getWidth() >= w - 1 || b.getHeight() >= h - 1);
        }
    }

    // Share-app chooser with the store link, help video, privacy page.
    @Test
    public void shareHelpPrivacy() {
        MainActivity activity = TestSupport.startMain();
        TestSupport.click(activity, R.id.btnShareApp);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The chooser wraps the SEND intent, whose text must carry this package's store page.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.velrevan.textstickere"));
        TestSupport.click(activity, R.id.btnHelp);
        Intent help = next(activity);
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        // The view intent's address must hold the help video's id.
        assertTrue(help.getDataString().contains("EGMvG7C6s_4"));
        TestSupport.click(activity, R.id.btnPrivacy);
        Intent privacy = next(activity);
        assertEquals(PrivacyActivity.class.getName(), privacy.getComponent().getClassName());
        // Started intents are only recorded, not launched, so the privacy screen is built here
        // from the recorded intent.
        Activity screen = Robolectric.buildActivity(PrivacyActivity.class, privacy).setup().get();
        WebView web = TestSupport.find(screen.getWindow().getDecorView(), WebView.class);
        // The page is checked by the last address the WebView was given.
        assertEquals("https://privacy.example/policy", shadowOf(web).getLastLoadedUrl());
    }

    // Back shows the exit dialog; No stays, Rate opens the store, Yes closes.
    @Test
    public void backDialog() {
        MainActivity activity = TestSupport.startMain();
        // No and Rate close the dialog and leave the activity running; only Yes finishes it.
        assertTrue(backAndTap(activity, R.id.btnNo));
        assertFalse(activity.isFinishing());
        assertTrue(backAndTap(activity, R.id.btnRate));
        Intent rate = next(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("details?id=com.velrevan.textstickere"));
        assertFalse(activity.isFinishing());
        assertTrue(backAndTap(activity, R.id.btnYes));
        assertTrue(activity.isFinishing());
    }

    private static boolean backAndTap(MainActivity activity, int id) {
        activity.onBackPressed();
        TestSupport.idleUntil(() -> true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // performClick returns true only when the button has a click listener, so this shows the
        // button is wired.
        assertTrue(dialog.findViewById(id).performClick());
        TestSupport.idleUntil(() -> true);
        // True when the tap dismissed the dialog.
        return !dialog.isShowing();
    }

    // A SEND intent with a PNG makes that picture the background.
    @Test
    public void sendIntentSetsBackground() throws Exception {
        File file = new File(Files.createTempDirectory("send").toFile(), "in.png");
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // One flat colour, so any pixel read after scaling must be near it.
        picture.eraseColor(Color.rgb(18, 52, 86));
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setType("image/png")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // Static fields get known values before the activity is built, so its start does not rest
        // on what earlier code left in them.
        MainActivity.noLogo = false;
        MainActivity.selectedBitmap = null;
        MainActivity.logoLocation = 1;
        StickerView.selectedView = null;
        ImageType.currentType = 2;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The wait also needs currentSelectImagePosition to be -1, so no list position is selected
        // while the shared file is shown.
        TestSupport.idleUntil(() -> MainActivity.selectedBitmap != null && shown(activity) == MainActivity.selectedBitmap
                && MainActivity.currentSelectImagePosition == -1);
        assertNear(Color.rgb(18, 52, 86), MainActivity.selectedBitmap.getPixel(0, 0));

        // A shared file that is no picture opens the editor with no picture loaded.
        File text = new File(file.getParentFile(), "note.png");
        // A file named .png that holds plain text, so it cannot decode as a picture.
        Files.write(text.toPath(), "not a picture".getBytes());
        MainActivity.selectedBitmap = null;
        // Same intent with the text file as the stream; selectedBitmap is read right after setup,
        // with no idling.
        Robolectric.buildActivity(MainActivity.class, new Intent(intent).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(text))).setup();
        assertNull(MainActivity.selectedBitmap);
    }

    // Rule: onActivityResult acts on 99 and 77 only with RESULT_OK.
    @Test
    public void activityResultCodes() {
        MainActivity activity = TestSupport.startMain();
        Intent pick = new Intent().setData(Uri.parse("1"));
        View logo = activity.findViewById(R.id.textLogo);
        View menu = activity.findViewById(R.id.btnBgEdit);
        // Sharing shows the logo and hides the edit menu, the state that a result under 77 turns
        // back.
        TestSupport.click(activity, R.id.btnShare);
        // Cancelled results under both codes leave that state and position 0 as they were.
        activity.onActivityResult(99, Activity.RESULT_CANCELED, pick);
        activity.onActivityResult(77, Activity.RESULT_CANCELED, null);
        assertEquals(0, MainActivity.currentSelectImagePosition);
        assertEquals(View.VISIBLE, logo.getVisibility());
        assertEquals(View.INVISIBLE, menu.getVisibility());
        activity.onActivityResult(77, Activity.RESULT_OK, null);
        assertEquals(View.INVISIBLE, logo.getVisibility());
        assertEquals(View.VISIBLE, menu.getVisibility());
        // Result 99 with the data "1" selects picture 1 and loads it as the background.
        int colour = nextBackground(activity, () -> activity.onActivityResult(99, Activity.RESULT_OK, pick));
        assertEquals(1, MainActivity.currentSelectImagePosition);
        assertNear(served(MainActivity.listFileBgName.get(1)), colour);
    }

    // Rule: a thumbnail whose picture the server doesn't hold shows the error placeholder.
    @Test
    public void missingPictureShowsErrorPlaceholder() {
        MainActivity activity = TestSupport.startMain();
        RecyclerView strip = activity.findViewById(R.id.lstBgImage);
        ImageRecyclerViewAdapter adapter = (ImageRecyclerViewAdapter) strip.getAdapter();
        // The name is changed in place and row 0 is rebound, so the strip asks for a picture the
        // server does not hold.
        adapter.values.get(0).fileName = "missing.png";
        adapter.notifyItemChanged(0);
        TestSupport.idleUntil(() -> {
            Drawable d = ((ImageRecyclerViewAdapter.ViewHolder) strip.findViewHolderForAdapterPosition(0)).imgBg.getDrawable();
            // A magenta pixel at (1,1) identifies the error placeholder; the wait ends only once
            // row 0 shows it.
            return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getPixel(1, 1) == Color.MAGENTA;
        });
    }
}
