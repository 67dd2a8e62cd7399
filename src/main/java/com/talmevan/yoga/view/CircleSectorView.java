/*
 * Draws a half-circle gauge. A filled sector in the progress color sweeps clockwise from the left
 * edge by 0 to 180 degrees, and the background color fills the rest of the upper half. onMeasure
 * makes the view half as tall as it is wide and stores the width as the diameter, which onDraw
 * uses for its bounds. setProgress turns a count into that angle and asks for a redraw.
 */
package com.talmevan.yoga.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talmevan.yoga.R;

public class CircleSectorView extends View {
  protected static int DEFAULT_PROGRESS_COLOR = Color.GREEN;
  protected static int DEFAULT_BACKGROUND_COLOR = Color.LTGRAY;
  /**
   * Default sweep in degrees, one third of the half-circle.
   */
  protected static int DEFAULT_PROGRESS = 60;

  private int progressColor = DEFAULT_PROGRESS_COLOR;
  private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
  private int progress = DEFAULT_PROGRESS;

  private Paint progressPaint;
  private Paint backgroundPaint;
  /**
   * Reset on every draw instead of being allocated inside onDraw.
   */
  private RectF bounds;
  private int diameter;

  public CircleSectorView(Context context) {
    super(context);
    initAttributes(null, 0);
  }

  public CircleSectorView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs, 0);
  }

  public CircleSectorView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(attrs, defStyle);

  }

  private void initAttributes(AttributeSet attrs, int defStyle) {
    bounds = new RectF();
    final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CircleSectorView,
                                                             defStyle, 0);
    progressColor = a.getColor(R.styleable.CircleSectorView_sectorProgressColor, DEFAULT_PROGRESS_COLOR);
    backgroundColor = a.getColor(R.styleable.CircleSectorView_sectorBackgroundColor, DEFAULT_BACKGROUND_COLOR);
    // The sectorAngle attribute is taken directly as degrees, unlike setProgress, which scales a
    // count into degrees.
    progress = a.getInt(R.styleable.CircleSectorView_sectorAngle, DEFAULT_PROGRESS);

    a.recycle();

    progressPaint = new Paint();
    progressPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    progressPaint.setStyle(Paint.Style.FILL);
    progressPaint.setColor(progressColor);

    backgroundPaint = new Paint();
    backgroundPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    backgroundPaint.setStyle(Paint.Style.FILL);
    backgroundPaint.setColor(backgroundColor);
  }

  /**
   * Clamps progress to total, then scales it to degrees. Progress 3 of total 4 gives 180*3/4 =
   * 135, and total 0 gives 0 instead of dividing by zero. Integer division rounds down, so 1 of 3
   * gives 60.
   */
  public void setProgress(int progress, int total) {
    if (progress > total) {
      progress = total;
    }
    if (total == 0) {
      this.progress = 0;
    } else {
      this.progress = 180 * progress / total;
    }
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    bounds.set(0, 0, diameter, diameter);
    // Canvas angles start at 3 o'clock and run clockwise, so 180 is the left edge. With progress
    // 135, the progress arc covers 180 to 315, and the background starts at 315 with a sweep of
    // 360 - 315 = 45, so together they fill exactly the upper half.
    int start = 180 + progress;
    //Draw progress
    canvas.drawArc(bounds, 180, progress, true, progressPaint);
    //Draw background
    canvas.drawArc(bounds, start, 360 - start, true, backgroundPaint);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // The preferred width is 96 pixels when the parent allows it, and the height is half the
    // width, so a 96-pixel width gives a 48-pixel-tall view.
    int width = resolveSize(48 * 2, widthMeasureSpec);
    int height = width / 2;
    //The full width is the circle's diameter; only the upper half is shown
    diameter = width;
    setMeasuredDimension(width, height);

  }
}
