package com.velrevan.textstickere;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrevan.textstickere.sticker.StickerView;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's screens as the host does and drives them; shared by the tests.
 */
final class TestSupport {

    private TestSupport() {
    }

    /**
     * The launcher screen, after the application class has run, with the app's statics as at a
     * fresh process start and its first background picture loaded.
     */
    static MainActivity startMain() {
        MainActivity.noLogo = false;
        MainActivity.selectedBitmap = null;
        MainActivity.logoLocation = 1;
        StickerView.selectedView = null;
        ImageType.currentType = 2;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> MainActivity.selectedBitmap != null);
        return activity;
    }

    /** Runs the main looper until the condition holds, failing after 20 seconds. */
    static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps row position (header rows not counted) of the dialog list shown on the screen. */
    static void clickDialogItem(Activity activity, int position) {
        ListView list = find(activity.getWindow().getDecorView(), ListView.class);
        shadowOf(Looper.getMainLooper()).idle();
        int row = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first view of that type under root, depth first, or null. */
    static <T> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The click on a real view, then the looper's queued work. */
    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
