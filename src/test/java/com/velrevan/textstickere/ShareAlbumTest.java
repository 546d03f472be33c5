/*
 * Covers sharing and the album under Robolectric: share renders the picture frame into
 * MainActivity.resultBitmap and starts ShowResultActivity for result; that screen saves one PNG
 * under DCIM/Textsticker and sends it through a chooser. A second test follows the "countshow"
 * preference and the interstitial gate that can hold the share back until the ad closes or the app
 * resumes. A third test lists, opens and deletes saved pictures. The helpers share the static
 * MainActivity fields, and start drains the startup launches so each test reads only the
 * activities it triggers itself.
 */
package com.velrevan.textstickere;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velrevan.textstickere.sticker.StickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAlbumTest {

    private static File dir() {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Textsticker");
        // Created up front so listFiles has a directory to read; for a missing folder it would
        // return null.
        dir.mkdirs();
        return dir;
    }

    private static File[] pngs() {
        return dir().listFiles((d, n) -> n.endsWith(".png"));
    }

    /** The editor, with the start's permission request taken off the started lists. */
    private static MainActivity start() {
        MainActivity main = TestSupport.startMain();
        while (shadowOf(main).getNextStartedActivityForResult() != null) {
            // A for-result launch is also recorded as a plain start, so both queues are drained
            // together.
            shadowOf(main).getNextStartedActivity();
        }
        return main;
    }

    private static ShadowActivity.IntentForResult shareOnce(MainActivity main) {
        TestSupport.click(main, R.id.btnShare);
        // Null when the click started nothing for result, as happens when an interstitial is shown
        // instead.
        return shadowOf(main).getNextStartedActivityForResult();
    }

    /** The result screen as started for a result by main, new or recreated from state. */
    private static ActivityController<ShowResultActivity> showResult(MainActivity main, Intent intent, Bundle state) {
        ActivityController<ShowResultActivity> c = Robolectric.buildActivity(ShowResultActivity.class, intent);
        // Set on the unstarted activity so that onCreate already sees main as its caller.
        shadowOf(c.get()).setCallingActivity(new ComponentName(main, MainActivity.class));
        // A null state builds a fresh screen; otherwise setup(state) recreates it from the saved
        // bundle.
        return state == null ? c.setup() : c.setup(state);
    }

    // Share draws the frame, the result screen shows, keeps and shares it, RESULT_OK restores the editor.
    @Test
    public void shareShowsKeepsAndSharesFrame() {
        // Removes earlier pictures so the file counts below start from zero.
        for (File f : pngs()) {
            f.delete();
        }
        MainActivity main = start();
        View frame = main.findViewById(R.id.layoutImage);
        View logo = main.findViewById(R.id.textLogo);
        StickerView sticker = TestSupport.find(frame, StickerView.class);
        // Corner coordinates relative to the sticker view, captured before sharing; p[0],p[1] is
        // the first corner.
        float[] p = sticker.getCurrentSticker().getMappedBoundPoints();
        ShadowActivity.IntentForResult started = shareOnce(main);
        assertEquals(77, started.requestCode);
        assertEquals(ShowResultActivity.class.getName(), started.intent.getComponent().getClassName());
        Bitmap result = MainActivity.resultBitmap;
        assertEquals(frame.getWidth(), result.getWidth());
        assertEquals(frame.getHeight(), result.getHeight());
        Bitmap logoArt = BitmapFactory.decodeResource(main.getResources(), R.drawable.logo);
        // A point a quarter across and halfway down the logo view must match the same relative
        // point of the logo drawable.
        assertEquals(logoArt.getPixel(logoArt.getWidth() / 4, logoArt.getHeight() / 2),
                result.getPixel(logo.getLeft() + logo.getWidth() / 4, logo.getTop() + logo.getHeight() / 2));
        int bg = MainActivity.selectedBitmap.getPixel(0, 0);
        assertEquals(bg, result.getPixel(2, 2));
        // The sticker's first corner shows plain background, so no selection outline is painted
        // there in the shared image.
        assertEquals(bg, result.getPixel(sticker.getLeft() + (int) p[0], sticker.getTop() + (int) p[1]));

        ActivityController<ShowResultActivity> c = showResult(main, started.intent, null);
        ShowResultActivity screen = c.get();
        ImageView shown = screen.findViewById(R.id.imgResult);
        // The screen displays the very bitmap object the editor rendered.
        assertSame(result, ((BitmapDrawable) shown.getDrawable()).getBitmap());
        assertEquals(1, pngs().length);
        Bundle state = new Bundle();
        c.saveInstanceState(state);
        screen = showResult(main, started.intent, state).get();
        // Recreating the screen from saved state must not save a second copy.
        assertEquals(1, pngs().length);
        TestSupport.click(screen, R.id.btnShareResult);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream is the file URI of the one PNG that was saved.
        assertEquals(Uri.fromFile(pngs()[0]), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        // After RESULT_OK the logo is hidden again while the edit button is visible.
        assertEquals(View.INVISIBLE, logo.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.btnBgEdit).getVisibility());
    }

    // Share counter and ad gate: 22 counted shares, then the interstitial (closed, left through, or not loaded).
    @Test
    public void shareCounterAndAdGate() {
        MainActivity main = start();
        for (int i = 0; i < 22; i++) {
            assertNotNull(shareOnce(main));
            // Each of the first 22 shares starts the result screen and raises "countshow" by
            // exactly one.
            assertEquals(i + 1, MainActivity.prefs.getInt("countshow", 0));
        }
        MainActivity.mInterstitialAd.setLoadedForTest(true);
        // At the gate with a loaded ad, share starts nothing and the ad is shown instead.
        assertNull(shareOnce(main));
        MainActivity.mInterstitialAd.closeForTest();
        // Closing the ad releases the held share.
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());

        MainActivity.mInterstitialAd.setLoadedForTest(true);
        assertNull(shareOnce(main));
        MainActivity.mInterstitialAd.leaveApplicationForTest();
        MainActivity.mInterstitialAd.closeForTest();
        // After the user leaves the app through the ad, closing it does not start the share yet.
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        // The held share starts on the first resume after the pause.
        assertNotNull(shadowOf(main).getNextStartedActivityForResult());
        getInstrumentation().callActivityOnPause(main);
        getInstrumentation().callActivityOnResume(main);
        // A second pause and resume starts nothing, so the held share runs only once.
        assertNull(shadowOf(main).getNextStartedActivityForResult());

        assertFalse(MainActivity.mInterstitialAd.isLoaded());
        assertNotNull(shareOnce(main));
        // No ad is loaded, so share goes through at once; the counter stays at 22 throughout the
        // gated shares and this one.
        assertEquals(22, MainActivity.prefs.getInt("countshow", 0));
    }

    private static File picture(String name, int colour, int daysAgo) throws Exception {
        File f = new File(dir(), name);
        Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        // The modification time is pushed back by whole days, and the album sorts and groups by
        // that time.
        f.setLastModified(c.getTimeInMillis());
        return f;
    }

    private static View row(RecyclerView list, int position, int id) {
        // The holder exists only for a laid-out row; other positions give null.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static void opens(AlbumActivity album, View button, int colour) {
        button.performClick();
        assertEquals(ShowResultActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
        // The opened picture must have been loaded into resultBitmap, checked by one pixel of the
        // solid colour.
        assertEquals(colour, MainActivity.resultBitmap.getPixel(0, 0));
    }

    // Empty album toasts; the album lists newest first with today's weekday first, opens, shares and deletes.
    @Test
    public void albumListsOpensAndDeletes() throws Exception {
        for (File f : pngs()) {
            f.delete();
        }
        MainActivity main = start();
        TestSupport.click(main, R.id.btnAlbum);
        assertEquals(main.getString(R.string.alert_no_image), ShadowToast.getTextOfLatestToast());
        // With no pictures, album shows a toast and starts nothing.
        assertNull(shadowOf(main).getNextStartedActivity());

        File today = picture("a.png", Color.RED, 0);
        picture("b.png", Color.GREEN, 1);
        // a (today) and c (seven days back) fall on today's weekday, so the order is a, c, b: red,
        // blue, green.
        File week = picture("c.png", Color.BLUE, 7);
        TestSupport.click(main, R.id.btnAlbum);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), intent.getComponent().getClassName());
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        RecyclerView list = album.findViewById(R.id.listView);
        // The album loads its rows asynchronously, so the looper is idled until all three appear.
        TestSupport.idleUntil(() -> list.getChildCount() == 3);
        opens(album, row(list, 0, R.id.myImageView), Color.RED);
        opens(album, row(list, 1, R.id.imgShare), Color.BLUE);
        opens(album, row(list, 2, R.id.myImageView), Color.GREEN);

        row(list, 0, R.id.imgDel).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The delete icon only asks for confirmation; the file stays until the positive button is
        // pressed.
        assertTrue(today.exists());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> list.getChildCount() == 2);
        assertFalse(today.exists());
        assertEquals(2, list.getAdapter().getItemCount());
        opens(album, row(list, 0, R.id.myImageView), Color.BLUE);

        // A row whose file is already gone leaves the list, and the rows after it keep their pictures.
        assertTrue(week.delete());
        row(list, 0, R.id.imgDel).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> list.getChildCount() == 1);
        // With c gone, b is the only row left and still shows green.
        opens(album, row(list, 0, R.id.myImageView), Color.GREEN);
    }
}
