/*
 * Draws outlined text by drawing the one text layout twice. The first pass uses the view's paint
 * switched to STROKE in the stroke color, and the normal TextView drawing then paints the fill on
 * top. setStrokeColor redraws the view.
 */
package com.bytedance.xelement.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that draws an outline of the text in the stroke color under the text itself. A stroke
 * color of 0 draws no outline.
 */
public class StrokeTextView extends TextView {
  private static final float STROKE_WIDTH_DP = 2.f;
  private int mStrokeColor = 0;

  public StrokeTextView(Context context) {
    super(context);
  }

  public StrokeTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setStrokeColor(int strokeColor) {
    mStrokeColor = strokeColor;
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    Layout layout = getLayout();
    // Before the first layout pass there is no layout, and only the plain text is drawn.
    if (mStrokeColor != 0 && layout != null) {
      // The layout draws with the view's own paint, so the outline pass borrows it and restores it.
      TextPaint paint = getPaint();
      int color = paint.getColor();
      Paint.Style style = paint.getStyle();
      float strokeWidth = paint.getStrokeWidth();
      paint.setColor(mStrokeColor);
      paint.setStyle(Paint.Style.STROKE);
      // The stroke straddles the glyph edges, so at density 3 a 6 px stroke shows about 3 px
      // outside the fill.
      paint.setStrokeWidth(STROKE_WIDTH_DP * getResources().getDisplayMetrics().density);
      canvas.save();
      canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
      layout.draw(canvas);
      canvas.restore();
      paint.setColor(color);
      paint.setStyle(style);
      paint.setStrokeWidth(strokeWidth);
    }
    super.onDraw(canvas);
  }
}
