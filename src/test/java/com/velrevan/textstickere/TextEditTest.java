/*
 * Robolectric tests of the text editor screen, driven the way the host drives it. Each test starts
 * the launcher with TestSupport.startMain, taps a main-screen button that picks or adds a sticker,
 * then builds TextEditActivity from the intent that StickerTest.opened makes for
 * StickerView.selectedView. The tests then click through the editor and read the results back from
 * several places: the preview TextView, the TextSticker in the static
 * TextEditActivity.stickerView, MainActivity.listEditView, and the user sentences in
 * SentenseDbHelper.
 */
package com.velrevan.textstickere;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.velrevan.textstickere.data.Sentense;
import com.velrevan.textstickere.data.SentenseDbHelper;
import com.velrevan.textstickere.sticker.StickerView;
import com.velrevan.textstickere.sticker.TextSticker;
import com.velrevan.textstickere.util.FontInfo;
import com.velrevan.textstickere.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TextEditTest {

    /** The editor that the tap on button starts on the selected sticker, built as the host does. */
    private static TextEditActivity edit(MainActivity m, int button) {
        // The tap has to come first, because the intent below is built from
        // StickerView.selectedView as it stands after the tap. For btnSetenceFromEmpty that is a
        // newly added view, which is why listEditView grows by one.
        TestSupport.click(m, button);
        return Robolectric.buildActivity(TextEditActivity.class, StickerTest.opened(m, StickerView.selectedView))
                .setup().get();
    }

    /** Opens the picker with the button, checks its presets, and answers it as the dialog does. */
    private static void pickColor(TextEditActivity e, int button, int color) {
        TestSupport.click(e, button);
        // The cast fails if the button opened some other fragment under this tag.
        ColorPickerDialog d = (ColorPickerDialog) e.getFragmentManager().findFragmentByTag("color-picker-dialog");
        // The presets must match R.array.demo_colors in both count and order, with each entry
        // parsed by Color.parseColor.
        int[] presets = d.getArguments().getIntArray("presets");
        TypedArray a = e.getResources().obtainTypedArray(R.array.demo_colors);
        assertEquals(a.length(), presets.length);
        for (int i = 0; i < presets.length; i++) {
            assertEquals(Color.parseColor(a.getString(i)), presets[i]);
        }
        a.recycle();
        // This answers for the dialog by passing back the id from its arguments, so the editor can
        // tell a text-colour pick from a border-colour pick by that id alone.
        e.onColorSelected(d.getArguments().getInt("id"), color);
        d.dismiss();
    }

    /**
     * Two typefaces count as the same font when they give the same width, within 0.01, for this
     * fixed sample drawn at text size 100.
     */
    private static float width(Typeface face) {
        Paint p = new Paint();
        p.setTypeface(face);
        p.setTextSize(100);
        return p.measureText("\u0e2a\u0e27\u0e31\u0e2a\u0e14\u0e35 Agw");
    }

    /** Tapping the preview edits the text, OK leaves editing, Reset restores the text from before. */
    @Test
    public void previewEditing() {
        TextEditActivity e = edit(TestSupport.startMain(), R.id.btnEditText);
        TextView preview = e.findViewById(R.id.txtView);
        EditText field = e.findViewById(R.id.editText);
        // The edit field stays hidden until the preview is tapped.
        assertEquals(View.GONE, field.getVisibility());
        assertTrue(preview.performClick());
        assertEquals(View.VISIBLE, field.getVisibility());
        field.setText("abc");
        // While the field is open, OK ends the edit and shows the typed text in the preview, but
        // the activity stays open.
        TestSupport.click(e, R.id.btnOk);
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals("abc", preview.getText().toString());
        preview.performClick();
        field.setText("xyz");
        TestSupport.click(e, R.id.btnReset);
        assertEquals("abc", preview.getText().toString());
        assertEquals(View.GONE, field.getVisibility());
        assertFalse(e.isFinishing());
    }

    /** Alignment, preset colours and the font list style the preview; OK writes them onto the sticker. */
    @Test
    public void styleGoesOntoSticker() {
        TextEditActivity e = edit(TestSupport.startMain(), R.id.btnEditText);
        // The sticker is captured before any change, so the later checks prove that this same
        // object was updated.
        TextSticker s = (TextSticker) TextEditActivity.stickerView.getCurrentSticker();
        TextView preview = e.findViewById(R.id.txtView);
        TestSupport.click(e, R.id.btnAlignRight);
        // The mask drops the vertical bits. Right gravity here is expected to become
        // ALIGN_OPPOSITE on the sticker.
        assertEquals(Gravity.RIGHT, preview.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        pickColor(e, R.id.btnColor, 0xFF123456);
        assertEquals(0xFF123456, preview.getCurrentTextColor());
        pickColor(e, R.id.btnBorderColor, 0xFF654321);
        TestSupport.click(e, R.id.btnFont);
        List<FontInfo> fonts = Utils.getFontInfoList();
        // Row i of the font dialog must show font i from Utils.getFontInfoList, compared by width.
        for (int i = 0; i < fonts.size(); i++) {
            assertEquals(width(fonts.get(i).getFontFace(e)), width(((TextView) StickerTest.row(e, i)).getTypeface()), 0.01);
        }
        // Picking row 2 also records that font's path as the last font used.
        TestSupport.clickDialogItem(e, 2);
        assertEquals(fonts.get(2).getPath(), MainActivity.getLastFontUse());
        preview.performClick();
        ((EditText) e.findViewById(R.id.editText)).setText("new words");
        // The first OK closes the open text edit. The second OK, with nothing being edited,
        // finishes the screen and writes text, alignment, colours and font onto the sticker.
        TestSupport.click(e, R.id.btnOk);
        TestSupport.click(e, R.id.btnOk);
        assertTrue(e.isFinishing());
        assertEquals("new words", s.text);
        assertEquals(Layout.Alignment.ALIGN_OPPOSITE, s.alignment);
        assertEquals(0xFF123456, s.getTextColor());
        assertEquals(0xFF654321, s.getBorderColor());
        assertTrue(s.typeface.isBold());
        // The sticker gets the bold form of the chosen font, so the expected width comes from
        // Typeface.create with BOLD.
        assertEquals(width(Typeface.create(fonts.get(2).getFontFace(e), Typeface.BOLD)), width(s.typeface), 0.01);
    }

    /** Text editor rules: OK saves a new text to the user's sentences, not an existing one; Reset removes only a new sticker. */
    @Test
    public void okAndResetForNewAndExistingText() {
        // Every user sentence is deleted first, so the counts below start from zero.
        for (Sentense s : SentenseDbHelper.getUserSentense()) {
            SentenseDbHelper.deleteSentense(s);
        }
        MainActivity m = TestSupport.startMain();
        StickerView first = StickerView.selectedView;
        // OK on the existing sticker adds no user sentence.
        TestSupport.click(edit(m, R.id.btnEditText), R.id.btnOk);
        assertTrue(SentenseDbHelper.getUserSentense().isEmpty());
        TextEditActivity e = edit(m, R.id.btnEditText);
        // Reset with no edit open finishes the screen. An existing sticker keeps its one item, and
        // its view stays the only entry in listEditView.
        TestSupport.click(e, R.id.btnReset);
        assertTrue(e.isFinishing());
        assertEquals(1, first.stickers.size());
        assertEquals(Collections.singletonList(first), MainActivity.listEditView);
        TestSupport.click(m, R.id.btnNewText);
        // OK on a new sticker saves its default text, R.string.type_text, as exactly one user
        // sentence.
        TestSupport.click(edit(m, R.id.btnSetenceFromEmpty), R.id.btnOk);
        assertEquals(1, SentenseDbHelper.getUserSentense().size());
        assertEquals(m.getString(R.string.type_text), SentenseDbHelper.getUserSentense().get(0).text);
        TestSupport.click(m, R.id.btnNewText);
        e = edit(m, R.id.btnSetenceFromEmpty);
        StickerView added = TextEditActivity.stickerView;
        // The list now holds three views: the first one, the one added at the earlier tap, and
        // this one.
        assertEquals(3, MainActivity.listEditView.size());
        // Reset on a new sticker empties it and drops its view from the list, and the sentence
        // count stays at 1.
        TestSupport.click(e, R.id.btnReset);
        assertTrue(added.stickers.isEmpty());
        assertEquals(2, MainActivity.listEditView.size());
        assertFalse(MainActivity.listEditView.contains(added));
        assertEquals(1, SentenseDbHelper.getUserSentense().size());
    }

    /** Text editor help: the tour shows each step over an overlay, a tap goes on, and after the last it is gone. */
    @Test
    public void helpPlaysTour() {
        TextEditActivity e = edit(TestSupport.startMain(), R.id.btnEditText);
        ViewGroup decor = (ViewGroup) e.getWindow().getDecorView();
        int n = decor.getChildCount();
        TestSupport.click(e, R.id.btnHelp);
        for (int step = 0; step < 3; step++) {
            // Each step adds two views on top of the window's own children. Tapping the first of
            // them, at index n, moves the tour on, and after the third tap both are gone.
            assertEquals(n + 2, decor.getChildCount());
            assertTrue(decor.getChildAt(n).performClick());
        }
        assertEquals(n, decor.getChildCount());
    }
}
