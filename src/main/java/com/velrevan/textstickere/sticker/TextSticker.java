package com.velrevan.textstickere.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

/**
 * A sticker that draws its text, wrapped on several lines, inside its drawable: first the outline
 * (stroke) in the border colour, then the fill in the text colour over it.
 * <p>
 * The sticker has a fixed frame of BOX_WIDTH x BOX_HEIGHT of its own pixels; the drawable is
 * stretched over it, and the view's matrix scales the whole. resizeText picks the largest text size,
 * not above the maximum, at which the wrapped text fits the frame, so longer text gets smaller while
 * the sticker keeps its size on the screen.
 */
public class TextSticker extends Sticker {

  private static final int BOX_WIDTH = 800;
  private static final int BOX_HEIGHT = 500;
  private static final int PADDING = 24;
  private static final float MIN_TEXT_SIZE = 24f;

  public Typeface typeface;
  public String text = "";
  public Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;

  private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  private Drawable drawable;
  private StaticLayout layout;
  private float maxTextSize = 200f;
  private int textColor = Color.WHITE;
  private int borderColor = Color.BLACK;
  private float strokeWidth;

  /**
   * The sticker works in its own pixels, so the context is not kept.
   */
  public TextSticker(Context context) {
    textPaint.setTextSize(maxTextSize);
    setDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  @Override public int getWidth() {
    return drawable.getBounds().width();
  }

  @Override public int getHeight() {
    return drawable.getBounds().height();
  }

  /**
   * The background of the text, stretched over the sticker's frame.
   */
  public TextSticker setDrawable(Drawable drawable) {
    this.drawable = drawable;
    drawable.setBounds(0, 0, BOX_WIDTH, BOX_HEIGHT);
    layout = null;
    return this;
  }

  public TextSticker setText(String text) {
    this.text = text;
    layout = null;
    return this;
  }

  public TextSticker setTypeface(Typeface typeface) {
    this.typeface = typeface;
    textPaint.setTypeface(typeface);
    layout = null;
    return this;
  }

  public TextSticker setTextAlign(Layout.Alignment alignment) {
    this.alignment = alignment;
    layout = null;
    return this;
  }

  public TextSticker setTextColor(int color) {
    textColor = color;
    return this;
  }

  public int getTextColor() {
    return textColor;
  }

  /**
   * The outline drawn under the text. The width holds at the maximum text size and shrinks with
   * the text, so small text stays readable.
   */
  public TextSticker setStroke(int width, int color) {
    strokeWidth = width;
    borderColor = color;
    return this;
  }

  public int getBorderColor() {
    return borderColor;
  }

  /**
   * The largest text size that resizeText may choose, in the sticker's own pixels.
   */
  public TextSticker setMaxTextSize(float size) {
    maxTextSize = size;
    textPaint.setTextSize(size);
    layout = null;
    return this;
  }

  /**
   * Finds by halving the largest text size from MIN_TEXT_SIZE to the maximum at which the
   * wrapped text is no taller than the frame. Text too long even at the smallest size is clipped
   * at the frame.
   */
  public TextSticker resizeText() {
    int availableHeight = getHeight() - 2 * PADDING;
    float low = MIN_TEXT_SIZE;
    float high = maxTextSize;
    textPaint.setTextSize(high);
    if (makeLayout().getHeight() > availableHeight) {
      while (high - low > 1f) {
        float middle = (low + high) / 2f;
        textPaint.setTextSize(middle);
        if (makeLayout().getHeight() <= availableHeight) {
          low = middle;
        } else {
          high = middle;
        }
      }
      textPaint.setTextSize(low);
    }
    layout = makeLayout();
    return this;
  }

  private StaticLayout makeLayout() {
    return new StaticLayout(text, textPaint, getWidth() - 2 * PADDING, alignment, 1f, 0f, false);
  }

  @Override public void draw(Canvas canvas) {
    if (layout == null) {
      layout = makeLayout();
    }
    canvas.save();
    canvas.concat(getMatrix());
    drawable.draw(canvas);
    canvas.clipRect(drawable.getBounds());
    // The text block is centred vertically in the frame.
    canvas.translate(PADDING, (getHeight() - layout.getHeight()) / 2f);
    if (strokeWidth > 0) {
      textPaint.setStyle(Paint.Style.STROKE);
      textPaint.setStrokeJoin(Paint.Join.ROUND);
      textPaint.setStrokeWidth(strokeWidth * textPaint.getTextSize() / maxTextSize);
      textPaint.setColor(borderColor);
      layout.draw(canvas);
    }
    textPaint.setStyle(Paint.Style.FILL);
    textPaint.setColor(textColor);
    layout.draw(canvas);
    canvas.restore();
  }
}
