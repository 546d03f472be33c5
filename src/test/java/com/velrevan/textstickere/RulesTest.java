/*
 * Checks three rules without any UI: MyImageHelper's album ordering by weekday, SentenseDbHelper's
 * ids, order and deletion, and the matrices from ImageLoader.createScaleRect. The album test
 * writes the static MyImageHelper.listImage directly before each getListImage call, and the
 * sentence test first empties the persistent store so its ids start from a known state.
 */
package com.velrevan.textstickere;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.widget.ImageView;

import com.velrevan.textstickere.data.MyImage;
import com.velrevan.textstickere.data.MyImageHelper;
import com.velrevan.textstickere.data.Sentense;
import com.velrevan.textstickere.data.SentenseDbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    /**
     * Calendar months are zero-based, and set leaves the seconds and milliseconds from
     * getInstance, so only the day and the noon time are fixed.
     */
    private static MyImage image(String name, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.set(year, month, day, 12, 0);
        return new MyImage(name, c.getTimeInMillis());
    }

    /**
     * Concatenates the one-letter names, so an ordering can be compared as a single string.
     */
    private static String names(List<MyImage> list) {
        StringBuilder b = new StringBuilder();
        for (MyImage i : list) {
            b.append(i.getPathName());
        }
        return b.toString();
    }

    // Album order: newest first, the given weekday's pictures first, day 0 plain newest first.
    @Test
    public void albumOrder() {
        // 2024-01-01 is a Monday (2), 2024-01-02 a Tuesday (3).
        MyImageHelper.listImage = new ArrayList<>(Arrays.asList(image("a", 2024, 0, 1),
                image("b", 2024, 0, 9), image("c", 2024, 0, 8), image("d", 2024, 0, 2)));
        // Weekday 3 picks b and d, which lead newest first, followed by c and then a, giving
        // "bdca"; weekday 2 picks c and a first, giving "cabd".
        assertEquals("bdca", names(MyImageHelper.getListImage(3)));
        assertEquals("cabd", names(MyImageHelper.getListImage(2)));
        assertEquals("bcda", names(MyImageHelper.getListImage(0)));
    }

    // Saved sentences: ids are the largest plus one from 1, newest first, deleted by id even through a copy.
    @Test
    public void savedSentences() {
        // The store keeps entries between runs, so it is emptied first; "one" then gets id 1, and
        // "two" gets id 2.
        for (Sentense s : SentenseDbHelper.getUserSentense()) {
            SentenseDbHelper.deleteSentense(s);
        }
        SentenseDbHelper.addSentense("one");
        SentenseDbHelper.addSentense("two");
        List<Sentense> list = SentenseDbHelper.getUserSentense();
        assertEquals(2, list.size());
        assertEquals("two", list.get(0).text);
        assertEquals(2, list.get(0).id);
        assertEquals(1, list.get(1).id);
        // A different object with other text but id 1 removes "one", so deletion matches on id
        // alone.
        Sentense copy = new Sentense("other");
        copy.id = 1;
        SentenseDbHelper.deleteSentense(copy);
        SentenseDbHelper.addSentense("three");
        list = SentenseDbHelper.getUserSentense();
        assertEquals(2, list.size());
        // With "one" gone the largest id is 2, so "three" gets 3.
        assertEquals(3, list.get(0).id);
        assertEquals("two", list.get(1).text);
        SentenseDbHelper.deleteSentense(list.get(0));
        SentenseDbHelper.deleteSentense(list.get(1));
        assertTrue(SentenseDbHelper.getUserSentense().isEmpty());
    }

    private static float[] map(Matrix m, float... points) {
        // mapPoints works in place on x,y pairs, so the same array comes back transformed.
        m.mapPoints(points);
        return points;
    }

    // ImageLoader.createScaleRect: FIT_CENTER centres, FIT_XY is the identity, CENTER_CROP with the same bottom.
    @Test
    public void scaleRect() {
        RectF dst = new RectF(0, 0, 200, 200);
        Matrix fit = ImageLoader.createScaleRect(new RectF(0, 0, 100, 50), dst, ImageView.ScaleType.FIT_CENTER);
        // The 100x50 source scales by 2 to 200x100, then shifts down 50 to centre vertically:
        // (0,50) to (200,150).
        assertArrayEquals(new float[]{0, 50, 200, 150}, map(fit, 0, 0, 100, 50), 0.01f);
        assertTrue(ImageLoader.createScaleRect(new RectF(0, 0, 100, 50), dst, ImageView.ScaleType.FIT_XY).isIdentity());
        Matrix crop = ImageLoader.createScaleRect(new RectF(0, 0, 500, 1000), new RectF(0, 0, 1000, 1000),
                ImageView.ScaleType.CENTER_CROP);
        // The scale is max(1000/500, 1000/1000) = 2, which gives 1000x2000; the top-left stays at
        // the origin, so the extra 1000 px run past the destination's lower edge.
        assertArrayEquals(new float[]{0, 0, 1000, 2000}, map(crop, 0, 0, 500, 1000), 0.5f);
    }
}
