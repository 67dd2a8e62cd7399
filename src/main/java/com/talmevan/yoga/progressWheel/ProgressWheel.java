package com.talmevan.yoga.progressWheel;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.talmevan.yoga.R;

/**
 * A round progress view: a faint rim, an arc of the bar colour over it and a text in the middle.
 * The arc either shows a progress of 0 to 360 degrees, starting at the top and running clockwise,
 * or, while spinning, a short arc that turns round until spinning stops. Layouts may set the
 * colours, the bar width and the text size (R.styleable.ProgressWheel).
 */
public class ProgressWheel extends View {

    private static final int SPIN_ARC = 90;
    private static final int SPIN_STEP = 10;
    private static final long FRAME_DELAY_MS = 16;

    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();

    private int progress = 0;
    private int barColor = 0xFF5C9AD6;
    private String text = "";
    private boolean spinning = false;
    private int spinStart = 0;

    private final Runnable spinStep = new Runnable() {
        @Override
        public void run() {
            spinStart = (spinStart + SPIN_STEP) % 360;
            invalidate();
            postDelayed(this, FRAME_DELAY_MS);
        }
    };

    public ProgressWheel(Context context) {
        this(context, null);
    }

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProgressWheel);
        float barWidth = a.getDimension(R.styleable.ProgressWheel_wheelBarWidth,
                4 * getResources().getDisplayMetrics().density);
        barColor = a.getColor(R.styleable.ProgressWheel_wheelBarColor, barColor);
        rimPaint.setColor(a.getColor(R.styleable.ProgressWheel_wheelRimColor, 0x33000000));
        textPaint.setColor(a.getColor(R.styleable.ProgressWheel_wheelTextColor, Color.DKGRAY));
        textPaint.setTextSize(a.getDimension(R.styleable.ProgressWheel_wheelTextSize,
                14 * getResources().getDisplayMetrics().scaledDensity));
        a.recycle();
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(barWidth);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);
        barPaint.setColor(barColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void startSpinning() {
        if (!spinning) {
            spinning = true;
            post(spinStep);
        }
    }

    public void stopSpinning() {
        spinning = false;
        removeCallbacks(spinStep);
        invalidate();
    }

    public boolean isSpinning() {
        return spinning;
    }

    public void resetProgress() {
        progress = 0;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * @param progress the arc in degrees, kept within 0 to 360
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(360, progress));
        invalidate();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        barPaint.setColor(barColor);
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(spinStep);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (spinning) {
            removeCallbacks(spinStep);
            post(spinStep);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = barPaint.getStrokeWidth() / 2;
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(width, height);
        float left = getPaddingLeft() + (width - size) / 2;
        float top = getPaddingTop() + (height - size) / 2;
        arcBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);

        canvas.drawArc(arcBounds, 0, 360, false, rimPaint);
        if (spinning) {
            canvas.drawArc(arcBounds, spinStart - 90, SPIN_ARC, false, barPaint);
        } else if (progress > 0) {
            canvas.drawArc(arcBounds, -90, progress, false, barPaint);
        }
        if (text.length() > 0) {
            float baseline = arcBounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(text, arcBounds.centerX(), baseline, textPaint);
        }
    }
}
