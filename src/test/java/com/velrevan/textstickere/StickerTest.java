/*
 * Exercises text stickers on the editor under Robolectric: the new-text dialog adds a StickerView
 * to the static MainActivity.listEditView and opens TextEditActivity on it; the sentence tabs read
 * SentenseDbHelper; touches on the frame select, move, scale, edit and close stickers. touch
 * replays a down, move and up gesture; shown renders a view into a bitmap and samples two pixels
 * to tell whether its selection decoration is drawn. The asserted results come from the static
 * selection in StickerView.selectedView and the static TextEditActivity.stickerView.
 */
package com.velrevan.textstickere;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velrevan.textstickere.data.Sentense;
import com.velrevan.textstickere.data.SentenseDbHelper;
import com.velrevan.textstickere.sticker.Sticker;
import com.velrevan.textstickere.sticker.StickerView;
import com.velrevan.textstickere.sticker.TextSticker;
import com.velrevan.textstickere.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    /** Row pos (headers not counted) of the dialog list on the screen. */
    static View row(Activity a, int pos) {
        ListView list = TestSupport.find(a.getWindow().getDecorView(), ListView.class);
        // A null convertView makes the adapter build a fresh row, and the header count is added so
        // that pos 0 is the first sentence.
        return list.getAdapter().getView(pos + list.getHeaderViewsCount(), null, list);
    }

    private static String text(Activity a, int pos) {
        return ((TextView) row(a, pos).findViewById(R.id.text_view)).getText().toString();
    }

    /** The intent of the text editor that the screen just started on view v. */
    static Intent opened(MainActivity m, StickerView v) {
        Intent intent = shadowOf(m).getNextStartedActivity();
        assertEquals(TextEditActivity.class.getName(), intent.getComponent().getClassName());
        // The editor's target is handed over through this static field, so identity proves which
        // sticker it will edit.
        assertSame(v, TextEditActivity.stickerView);
        return intent;
    }

    private static void touch(View v, float... xy) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < 3; i++) {
            // Down uses the first x,y pair; move and up use the last pair, so a single pair gives
            // a tap in place.
            MotionEvent e = MotionEvent.obtain(t, t, actions[i], xy[i == 0 ? 0 : xy.length - 2], xy[i == 0 ? 1 : xy.length - 1], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** 2 when the view draws its sticker's border and scale icon, 0 when it draws neither. */
    private static int shown(StickerView v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        float[] p = v.getCurrentSticker().getMappedBoundPoints();
        // Point 3 of the bounds is clamped inside the bitmap, because the icon corner can lie on
        // or past the view edge.
        int icon = b.getPixel(Math.min((int) p[6], v.getWidth() - 1), Math.min((int) p[7], v.getHeight() - 1));
        // The midpoint of the first edge lies on the border line when one is drawn.
        int border = b.getPixel((int) (p[0] + p[2]) / 2, (int) (p[1] + p[3]) / 2);
        // Pure white and black are not counted for the icon sample, so only other colours there
        // count as the icon.
        return (Color.alpha(border) > 0 ? 1 : 0) + (icon != Color.WHITE && icon != Color.BLACK && Color.alpha(icon) > 0 ? 1 : 0);
    }

    /** A built-in sentence row adds a sticker with its text and opens the editor on it. */
    @Test
    public void newTextRowAddsStickerAndOpensEditor() {
        MainActivity m = TestSupport.startMain();
        TestSupport.click(m, R.id.btnNewText);
        String chosen = text(m, 2);
        TestSupport.clickDialogItem(m, 2);
        // The editor starts with one sticker view, so the new text makes two.
        assertEquals(2, MainActivity.listEditView.size());
        // Row 2's exact text becomes the sticker text.
        assertEquals(chosen, ((TextSticker) StickerView.selectedView.getCurrentSticker()).text);
        opened(m, StickerView.selectedView);
    }

    /** Sentence dialog tabs: greetings lead the built-in list, saved sentences list newest first and delete, empty makes a new empty text. */
    @Test
    public void sentenceDialogTabs() {
        for (Sentense s : SentenseDbHelper.getUserSentense()) {
            SentenseDbHelper.deleteSentense(s);
        }
        SentenseDbHelper.addSentense("a");
        SentenseDbHelper.addSentense("b");
        MainActivity m = TestSupport.startMain();
        TestSupport.click(m, R.id.btnNewText);
        assertEquals(Utils.getHelloFromTimeString(), text(m, 0));
        assertEquals(Utils.getCurrentDay(), text(m, 1));
        // Built-in rows hide their delete button; saved rows show it.
        assertEquals(View.GONE, row(m, 0).findViewById(R.id.btnDeleteSentense).getVisibility());
        TestSupport.click(m, R.id.btnSetenceFromMy);
        // "b" was saved last, so it leads the saved tab.
        assertEquals("b", text(m, 0));
        assertTrue(row(m, 0).findViewById(R.id.btnDeleteSentense).performClick());
        assertEquals(2, TestSupport.find(m.getWindow().getDecorView(), ListView.class).getCount());
        assertEquals("a", text(m, 0));
        assertEquals("a", SentenseDbHelper.getUserSentense().get(0).text);
        // The row's delete button removed "b" from the store as well as from the list.
        assertEquals(1, SentenseDbHelper.getUserSentense().size());
        TestSupport.click(m, R.id.btnSetenceFromEmpty);
        assertEquals(m.getString(R.string.type_text), ((TextSticker) StickerView.selectedView.getCurrentSticker()).text);
        // The empty choice marks the text as both new and empty.
        assertTrue(MainActivity.isNewText && MainActivity.isEmptyText);
        opened(m, StickerView.selectedView);
    }

    /** Only the selected sticker shows border and icons; drag, scale icon, double tap, edit and close icons, background tap. */
    @Test
    public void stickersOnTheFrame() {
        MainActivity m = TestSupport.startMain();
        TestSupport.click(m, R.id.btnNewText);
        TestSupport.clickDialogItem(m, 2);
        shadowOf(m).getNextStartedActivity();
        StickerView a = MainActivity.listEditView.get(0);
        StickerView b = MainActivity.listEditView.get(1);
        assertEquals(0, shown(a));
        assertEquals(2, shown(b));
        Sticker s = a.getCurrentSticker();
        PointF c = s.getMappedCenterPoint();
        // The drag always heads toward the view's centre, so the sticker stays inside the frame.
        float dx = c.x < a.getWidth() / 2f ? 40 : -40;
        float dy = c.y < a.getHeight() / 2f ? 30 : -30;
        touch(a, c.x, c.y, c.x + dx, c.y + dy);
        assertEquals(c.x + dx, s.getMappedCenterPoint().x, 0.01);
        assertEquals(c.y + dy, s.getMappedCenterPoint().y, 0.01);
        // Touching a makes its sticker the selected one and clears b's decoration.
        assertEquals(2, shown(a));
        assertEquals(0, shown(b));
        float[] p = s.getMappedBoundPoints();
        c = s.getMappedCenterPoint();
        // The target is the corner vector (p6-cx, p7-cy) rotated to (-vy, vx) and scaled by 1.2,
        // so the scale icon must rotate the sticker 90 degrees and grow it by 1.2.
        touch(a, p[6], p[7], c.x - 1.2f * (p[7] - c.y), c.y + 1.2f * (p[6] - c.x));
        float[] q = s.getMappedBoundPoints();
        assertEquals(-1.2f * (p[3] - p[1]), q[2] - q[0], 0.5);
        assertEquals(1.2f * (p[2] - p[0]), q[3] - q[1], 0.5);
        c = s.getMappedCenterPoint();
        touch(a, c.x, c.y);
        // Two taps at the centre make a double tap, which opens the editor.
        touch(a, c.x, c.y);
        opened(m, a);
        // Cleared so the next check proves that the edit icon itself set the field again.
        TextEditActivity.stickerView = null;
        // Corner q[2],q[3] holds the edit icon, and q[0],q[1] holds the close icon.
        touch(a, q[2], q[3]);
        opened(m, a);
        touch(a, q[0], q[1]);
        assertTrue(a.stickers.isEmpty());
        // Closing removes the sticker and also drops its empty view from listEditView.
        assertEquals(Collections.singletonList(b), MainActivity.listEditView);
        assertEquals(2, shown(b));
        // A tap on the background clears the selection, so b loses its border and icon.
        touch(m.imgBackground, 5, 5);
        assertEquals(0, shown(b));
    }
}
