/*
 * Shows a full-screen editor for the text sticker that the static stickerView currently has
 * selected, and writes the chosen text, font, alignment, fill colour and border colour back to it.
 * onCreate loads a default font, builds the colour presets, copies the sticker's state into static
 * fields (init), then sets up the preview and edit field (initText) and wires the buttons
 * (initButton); later steps read views and values set by earlier ones, so that order must be kept.
 * Tapping the preview switches to a text-entry mode in which the formatting buttons are disabled
 * and OK and Reset act as confirm and cancel for the typing. Outside that mode, OK applies every
 * value to the sticker and closes, and Reset closes without applying them, removing the sticker if
 * MainActivity marks it as new.
 */
package com.velrevan.textstickere;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Layout;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrevan.textstickere.adapter.FontInfoAdapter;
import com.velrevan.textstickere.data.SentenseDbHelper;
import com.velrevan.textstickere.sticker.StickerView;
import com.velrevan.textstickere.sticker.TextSticker;
import com.velrevan.textstickere.util.FontInfo;
import com.velrevan.textstickere.util.MagicTextView;
import com.velrevan.textstickere.util.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.jrummyapps.android.colorpicker.ColorPickerDialog;
import com.jrummyapps.android.colorpicker.ColorPickerDialogListener;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.Holder;
import com.orhanobut.dialogplus.OnItemClickListener;

import java.util.ArrayList;

import tourguide.tourguide.ChainTourGuide;
import tourguide.tourguide.Overlay;
import tourguide.tourguide.Pointer;
import tourguide.tourguide.Sequence;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

public class TextEditActivity extends AppCompatActivity implements ColorPickerDialogListener {

    static final String TAG = "TextEditActivity";

    /**
     * Dialog ids let onColorSelected tell which picker returned a colour, since one callback
     * serves both.
     */
    private static final int DIALOG_COLOR_ID = 0; // Color Picker -- Font
    private static final int DIALOG_BORDER_ID = DIALOG_COLOR_ID + 1; // Color Picker -- Border
    /**
     * Fonts offered in the font dialog, filled from Utils in init; a list position maps directly
     * to an adapter row.
     */
    private ArrayList<FontInfo> fontInfoList;
    private TextView titleEditText;
    HorizontalScrollView menuTextEdit;
    Button btnOk, btnReset, btnFont, btnAlignLeft, btnAlignCenter, btnAlignRight, btnTextColor, btnTextBorderColor;
    TextSticker sticker;
    /**
     * Must be assigned, with a TextSticker as its current sticker, before this activity starts:
     * init reads it straight away and casts without checking.
     */
    public static StickerView stickerView;
    /**
     * Static working copies of the sticker's style; init overwrites them from the sticker on every
     * launch, so values left by an earlier session do not carry over.
     */
    public static int textColor = Color.WHITE, borderColor = Color.WHITE;
    public static Typeface face;
    private Typeface systemFace;
    public static Layout.Alignment align;
    /**
     * Latest non-empty text typed; it is what OK writes to the sticker.
     */
    public String text = Utils.getString(R.string.hello);
    private SharedPreferences prefs;
    /**
     * Preset colours for both colour pickers, parsed from R.array.demo_colors by
     * prepareColorArray.
     */
    private int[] colors;
    private FrameLayout layoutImage;
    private LinearLayout layoutMenu1;
    private LinearLayout layoutMenu2;
    MagicTextView txtView;
    private EditText editText;
    /**
     * Text captured on entering text-entry mode, restored by Reset to cancel the typing.
     */
    private String oldText;
    /**
     * True while text-entry mode is active; OK and Reset branch on it.
     */
    private boolean isEditText = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_edit);

        prefs = getSharedPreferences("com.velrevan.textstickere", MODE_PRIVATE);
        // Sets face to the default asset font; init replaces it with the sticker's own typeface
        // right after.
        loadFont();

        layoutImage = findViewById(R.id.layoutImage);
        // Colours are parsed before any picker can open, because the click handlers pass this
        // array as presets.
        prepareColorArray();
        init();
        initText();
        initButton();
    }

    private void init() {
        // Throws if stickerView is null or its current sticker is not a TextSticker.
        sticker = (TextSticker) stickerView.getCurrentSticker();
        face = sticker.typeface;
        borderColor = sticker.getBorderColor();
        textColor = sticker.getTextColor();
        text = sticker.text;
        align = sticker.alignment;
        // Utils needs a context before getFontInfoList can read font information.
        Utils.setContext(this); // Get Text Font Info
        fontInfoList = Utils.getFontInfoList();

        Log.d(TAG, "Color" + textColor + " " + borderColor);
    }

    private void initText() {
        txtView = findViewById(R.id.txtView);
        txtView.setTypeface(face);
        txtView.setText(text);
        txtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initForEditText(true);
            }
        });

        // Maps the sticker alignment to preview gravity: ALIGN_CENTER gives centre, ALIGN_NORMAL
        // gives left, and any other value, including null, gives right.
        if (align == Layout.Alignment.ALIGN_CENTER) {
            txtView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (align == Layout.Alignment.ALIGN_NORMAL) {
            txtView.setGravity(Gravity.LEFT);
        } else {
            txtView.setGravity(Gravity.RIGHT);
        }

        // The preview uses a fixed 25sp size and a stroke of width 2; these affect only the
        // preview, because OK sets the sticker's stroke to 15 and calls resizeText.
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
        txtView.setTextColor(textColor);
        txtView.setStroke(2, borderColor);

        editText = findViewById(R.id.editText);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        editText.setText(text);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty input is ignored, so clearing the field keeps the last text: deleting "Hi"
                // one character at a time leaves text "H" after the last deletion rather than "".
                if (s.length() == 0) return;
                // The first non-empty change clears MainActivity's empty-text flag, so the
                // select-all-and-keyboard step in initForEditText runs only while the placeholder
                // is untouched.
                if (MainActivity.isEmptyText) {
                    MainActivity.isEmptyText = false;
                }
                text = editText.getText().toString();
                txtView.setText(text);
                Log.d(TAG, "W:" + txtView.getWidth() + " H:" + txtView.getHeight());
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        // The edit field starts hidden; only initForEditText(true) shows it.
        editText.setVisibility(View.GONE);
    }

    private void prepareColorArray() {
        TypedArray typedArray = getResources().obtainTypedArray(R.array.demo_colors);
        int count = typedArray.length();
        int[] resourceIds = new int[count];
        colors = new int[count];
        // Each array entry must be a reference to a string resource holding a colour code;
        // getResourceId falls back to 0 for a plain value, and getString then throws, while a
        // malformed code makes Color.parseColor throw.
        for (int i = 0; i < resourceIds.length; i++) {
            resourceIds[i] = typedArray.getResourceId(i, 0);
            String colorCode = getResources().getString(resourceIds[i]);
            Log.v("Color", "Res Id " + i + " is " + colorCode);
            colors[i] = Color.parseColor(colorCode);
        }
        // The TypedArray must be recycled once read; the loop has already copied every value out
        // of it.
        typedArray.recycle();
    }

    /**
     * Slides v down into place from twice its own height above (height 60 gives a start offset of
     * -120) over 300ms; if v has not been laid out yet its height is 0 and nothing moves.
     */
    private void animateButtonVisible(final View v) {
        final Animation animSlideUpButton = new TranslateAnimation(0, 0, v.getHeight() * -2, 0);
        animSlideUpButton.setDuration(300);
        // Fill-after keeps the view at the end position after the animation ends instead of
        // jumping back.
        animSlideUpButton.setFillAfter(true);
        animSlideUpButton.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        v.startAnimation(animSlideUpButton);
    }

    private void animateButtonGone(final View v) {
        // Reverse of animateButtonVisible: moves v up by twice its height, then makes it INVISIBLE
        // so it still takes its layout space.
        final Animation animSlideDownButton = new TranslateAnimation(0, 0, 0, v.getHeight() * -2);
        animSlideDownButton.setDuration(300);
        animSlideDownButton.setFillAfter(true);
        animSlideDownButton.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        v.startAnimation(animSlideDownButton);
    }

    /**
     * Switches between text-entry mode (true) and formatting mode (false); it uses views assigned
     * in initButton, so it may only run after onCreate has finished, as it does from the preview's
     * click handler.
     */
    private void initForEditText(boolean isTextEdit) {
        isEditText = isTextEdit;
        if (isTextEdit) {
            // Saved before typing begins so Reset can undo the typing without leaving the screen.
            oldText = text;
            animateButtonGone(layoutMenu1);
            animateButtonGone(layoutMenu2);
            titleEditText.setVisibility(View.GONE);
            txtView.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            // The formatting buttons are both disabled and made unclickable during typing; OK and
            // Reset stay active and act as confirm and cancel.
            btnAlignLeft.setClickable(false);
            btnAlignLeft.setEnabled(false);
            btnAlignRight.setClickable(false);
            btnAlignRight.setEnabled(false);
            btnAlignCenter.setClickable(false);
            btnAlignCenter.setEnabled(false);
            btnTextColor.setClickable(false);
            btnTextColor.setEnabled(false);
            btnTextBorderColor.setClickable(false);
            btnTextBorderColor.setEnabled(false);
            btnFont.setClickable(false);
            btnFont.setEnabled(false);
            editText.requestFocus();
            // For a placeholder text, selecting all lets the first keystroke replace it, and the
            // keyboard is opened without another tap.
            if (MainActivity.isEmptyText) {
                editText.selectAll();
                showKeyboard();
            }
        } else {
            // The menus are INVISIBLE after animateButtonGone, so they are made VISIBLE first;
            // otherwise the slide-in animation would not be seen.
            layoutMenu1.setVisibility(View.VISIBLE);
            layoutMenu2.setVisibility(View.VISIBLE);
            animateButtonVisible(layoutMenu1);
            animateButtonVisible(layoutMenu2);
            titleEditText.setVisibility(View.VISIBLE);
            txtView.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            btnAlignLeft.setClickable(true);
            btnAlignLeft.setEnabled(true);
            btnAlignRight.setClickable(true);
            btnAlignRight.setEnabled(true);
            btnAlignCenter.setClickable(true);
            btnAlignCenter.setEnabled(true);
            btnTextColor.setClickable(true);
            btnTextColor.setEnabled(true);
            btnTextBorderColor.setClickable(true);
            btnTextBorderColor.setEnabled(true);
            btnFont.setClickable(true);
            btnFont.setEnabled(true);
        }
    }

    /**
     * The preview shows the chosen face in bold, as the sticker will on OK, while the edit field
     * uses it plain.
     */
    private void changeFace() {
        txtView.setTypeface(face, Typeface.BOLD);
        editText.setTypeface(face);
    }

    private void initButton() {
        layoutMenu1 = findViewById(R.id.layoutMenu1);
        layoutMenu2 = findViewById(R.id.layoutMenu2);
        titleEditText = findViewById(R.id.titleEditText);
        btnAlignLeft = findViewById(R.id.btnAlignLeft);
        btnAlignRight = findViewById(R.id.btnAlignRight);
        btnAlignCenter = findViewById(R.id.btnAlignCenter);
        btnTextColor = findViewById(R.id.btnColor);
        btnTextBorderColor = findViewById(R.id.btnBorderColor);
        btnFont = findViewById(R.id.btnFont);

        // One listener serves all six formatting buttons and branches on the view id.
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Alignment buttons change only the preview and the align field; the sticker
                    // gets align when OK is pressed.
                    case R.id.btnAlignCenter:
                        txtView.setGravity(Gravity.CENTER_HORIZONTAL);
                        align = Layout.Alignment.ALIGN_CENTER;
                        break;
                    case R.id.btnAlignLeft:
                        align = Layout.Alignment.ALIGN_NORMAL;
                        txtView.setGravity(Gravity.LEFT);
                        break;
                    case R.id.btnAlignRight:
                        align = Layout.Alignment.ALIGN_OPPOSITE;
                        txtView.setGravity(Gravity.RIGHT);
                        break;
                    case R.id.btnBorderColor:
                        // The keyboard is hidden before each dialog so it does not cover the
                        // picker.
                        hideKeyboard();
                        ColorPickerDialog
                                .newBuilder()
                                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                                .setAllowPresets(true)
                                .setPresets(colors)
                                .setDialogId(DIALOG_BORDER_ID)
                                .setColor(borderColor)
                                .setShowAlphaSlider(true)
                                .show(TextEditActivity.this);
                        break;
                    case R.id.btnColor:
                        hideKeyboard();
                        ColorPickerDialog
                                .newBuilder()
                                .setDialogType(ColorPickerDialog.TYPE_PRESETS)
                                .setAllowPresets(true)
                                .setPresets(colors)
                                .setDialogId(DIALOG_COLOR_ID)
                                .setColor(textColor)
                                .setShowAlphaSlider(true)
                                .show(TextEditActivity.this);
                        break;
                    case R.id.btnFont:
                        hideKeyboard();

                        // FontInfoAdapter gets the font list and a sample string, so each row can
                        // preview its font.
                        BaseAdapter adapter = new FontInfoAdapter(
                                TextEditActivity.this, fontInfoList, Utils.getString(R.string.test));
                        DialogPlus.newDialog(TextEditActivity.this)
                                .setCancelable(true)
                                .setAdapter(adapter)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                        Log.d("DialogPlus", "onItemClick() called with: item = [" + item + "], position = [" + position + "]");
                                    }
                                })
                                .setHeader(R.layout.header)
                                .setExpanded(true)
                                .setOnItemClickListener(new OnItemClickListener() {
                                    @Override
                                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                                        // The row position indexes fontInfoList directly, since
                                        // the adapter was built from that same list.
                                        face = fontInfoList.get(position).getFontFace(TextEditActivity.this);
                                        changeFace();
                                        dialog.dismiss();
                                        // The chosen font's path is passed to
                                        // MainActivity.setLastFontUse as the most recent font.
                                        MainActivity.setLastFontUse(fontInfoList.get(position).getPath());
                                        Log.d("FONTPATH", fontInfoList.get(position).getPath());
                                    }
                                })
                                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                                .setOverlayBackgroundResource(android.R.color.transparent)
                                .create()
                                .show();
                        break;
                    default:
                        break;
                }
            }
        };

        btnAlignCenter.setOnClickListener(listener);
        btnAlignLeft.setOnClickListener(listener);
        btnAlignRight.setOnClickListener(listener);
        btnTextBorderColor.setOnClickListener(listener);
        btnTextColor.setOnClickListener(listener);
        btnFont.setOnClickListener(listener);

        btnOk = findViewById(R.id.btnOk);
        btnReset = findViewById(R.id.btnReset);

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // In text-entry mode OK only confirms the typing: text already holds the typed
                // value, so it returns to formatting mode without touching the sticker.
                if (isEditText) {
                    isEditText = false;
                    initForEditText(false);
                } else {
                    // Applies every working value to the sticker, bold typeface included, then
                    // resizes it to fit the new text before the sticker's icons and border are
                    // shown again.
                    sticker.setTypeface(Typeface.create(face, Typeface.BOLD));
                    sticker.setTextAlign(align);
                    sticker.setText(text);
                    sticker.setTextColor(textColor);
                    sticker.setStroke(15, borderColor);
                    sticker.resizeText();
                    stickerView.setShowIcon(true);
                    stickerView.setShowBorder(true);
                    // Only text for a newly created sticker is stored through
                    // SentenseDbHelper.addSentense; edits to an existing sticker are not stored.
                    if (MainActivity.isNewText) SentenseDbHelper.addSentense(text);

                    finish();
                }
            }

        });

        btnReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // In text-entry mode Reset cancels only the typing by putting oldText back in both
                // views; setting the edit field also fires the watcher, which sets text to the
                // same value.
                if (isEditText) {
                    isEditText = false;
                    text = oldText;
                    txtView.setText(text);
                    editText.setText(text);
                    initForEditText(false);
                } else {
                    // Leaving without applying anything: a sticker created for this session is
                    // removed through MainActivity, and an existing one keeps its previous style
                    // because the static values were never written to it.
                    if (MainActivity.isNewText) {
                        MainActivity.removeCurrentStickerView();
                    }
                    finish();
                }
            }
        });

        final ImageButton btnHelp = findViewById(R.id.btnHelp);

        btnHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTutorial();
            }
        });

    }

    /**
     * Both fonts come from the asset path in R.string.default_font; the file is read twice, giving
     * two separate Typeface objects.
     */
    private void loadFont() {
        face = Typeface.createFromAsset(getAssets(), Utils.getString(R.string.default_font));
        systemFace = Typeface.createFromAsset(getAssets(), Utils.getString(R.string.default_font));
    }

    @Override
    public void onColorSelected(int dialogId, @ColorInt int color) {
        switch (dialogId) {
            // Choosing a text colour also replaces the border with Utils.getContrastColor of it,
            // discarding any border picked earlier; picking a border afterwards still overrides
            // it.
            case DIALOG_COLOR_ID:
                textColor = color;
                txtView.setTextColor(textColor);
                borderColor = Utils.getContrastColor(textColor);
                txtView.setStroke(3, borderColor);
                txtView.invalidate();
                break;
            case DIALOG_BORDER_ID:
                borderColor = color;
                // The picker redraws the preview with stroke width 3, while initText uses 2, so
                // the outline can thicken after the first colour choice.
                txtView.setStroke(3, borderColor);
                txtView.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDialogDismissed(int dialogId) {}

    private void hideKeyboard() {
        // The token comes from whichever view has focus; with no focused view there is no window
        // to hide the keyboard from, so nothing happens.
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm= (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT asks for the keyboard only as a request that the system may decline;
        // editText should already have focus, which initForEditText gives it first.
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Builds and shows a DialogPlus with the given gravity, adapter and expanded flag,
     * wrap-content height, a transparent overlay and an item click that only logs.
     */
    private void showDialog(int gravity, BaseAdapter adapter, View.OnClickListener listener,
                            AdapterView.OnItemClickListener onItemClickListener, DialogInterface.OnDismissListener dismiss,
                            DialogInterface.OnCancelListener cancel, boolean isExpan) {
        DialogPlus dialog = DialogPlus.newDialog(this)
                .setCancelable(true)
                .setGravity(gravity)
                .setAdapter(adapter)
                .setOnItemClickListener(new com.orhanobut.dialogplus.OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        Log.d("DialogPlus", "onItemClick() called with: item = [" + item + "], position = [" + position + "]");
                    }
                })
                .setExpanded(isExpan)
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setOverlayBackgroundResource(android.R.color.transparent)
                .create();
        dialog.show();
    }

    /**
     * Like showDialog, but puts the adapter into the given content holder and uses a local item
     * listener that only logs the click.
     */
    private void showNoFooterDialog(Holder holder, int gravity, BaseAdapter adapter, View.OnClickListener listener, com.orhanobut.dialogplus.OnItemClickListener onItemClickListener, DialogInterface.OnDismissListener dismiss, DialogInterface.OnCancelListener cancel, boolean isExpan) {
        OnItemClickListener itemClickListener = new OnItemClickListener() {
            @Override
            public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                Log.d("DialogPlus", "onItemClick() called with: item = [" + item + "], position = [" + position + "]");
            }
        };

        DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setCancelable(true)
                .setGravity(gravity)
                .setAdapter(adapter)
                .setOnItemClickListener(itemClickListener)
                .setExpanded(isExpan)
                .create().show();
    }

    /**
     * Builds a three-step guided tour: one pointing at the preview, one at the text-colour button
     * and one at OK, each with a green tooltip.
     */
    private void showTutorial() {
        AlphaAnimation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);

        AlphaAnimation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);

        ChainTourGuide tourGuide1 = ChainTourGuide.init(this)
                .with(TourGuide.Technique.HorizontalRight)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("แก้ไขข้อความ")
                        .setDescription("แสดงผลลัพธ์ หากดจะเข้าสู่\nการแก้ไขข้อความ\n\nเข้าใจแล้วกดที่นี่"
                        )
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                )
                .setOverlay(new Overlay())
                .playLater(txtView);

        ChainTourGuide tourGuide2 = ChainTourGuide.init(this)
                .with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("ปรับรูปแบบ")
                        .setDescription("จัดตำแหน่งชิดซ้ายขวาตรงกลาง\nเปลี่ยนรูปแบบอักษร สีและขอบ\n\nเข้าใจแล้วกดที่นี่")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.BOTTOM)
                )
                .setOverlay(new Overlay())
                .playLater(btnTextColor);

        ChainTourGuide tourGuide3 = ChainTourGuide.init(this)
                .with(TourGuide.Technique.Click)
                .setPointer(new Pointer())
                .setToolTip(new ToolTip()
                        .setTitle("ตกลง")
                        .setDescription("หากพอใจกับผลลัพธ์ กดตกลง\nหากไม่พอใจกด ยกเลิก\n\nเข้าใจแล้วกดที่นี่")
                        .setBackgroundColor(Color.parseColor("#4caf50"))
                        .setGravity(Gravity.TOP)
                )
                .setOverlay(new Overlay())
                .playLater(btnOk);

        // Steps play in the order listed here (colour button, then preview, then OK), not the
        // order they were built; tapping the overlay moves to the next step, and the shared
        // overlay fades in and out over 600ms.
        Sequence sequence = new Sequence.SequenceBuilder()
                .add(tourGuide2, tourGuide1, tourGuide3)
                .setDefaultOverlay(new Overlay()
                        .setEnterAnimation(enterAnimation)
                        .setExitAnimation(exitAnimation))
                .setDefaultPointer(null)
                .setContinueMethod(Sequence.ContinueMethod.Overlay)
                .build();

        ChainTourGuide.init(this).playInSequence(sequence);
    }

    /**
     * Starts the Mobile Ads SDK with the app id from R.string.admob_app_id and builds a default ad
     * request.
     */
    private void adMobInit() {
        MobileAds.initialize(getApplicationContext(), Utils.getString(R.string.admob_app_id));
        AdRequest adRequest = new AdRequest.Builder().build();
    }

}
