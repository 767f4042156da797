/*
 * Draws a ring progress indicator with a centered percentage label. initAttrs reads the colors,
 * dp-scaled stroke widths, cap style, maximum and label text from styled attributes and builds the
 * three paints that onDraw uses. onMeasure forces a square, onSizeChanged derives the radius from
 * it, and onDraw lays the track and progress arcs inside an inset rectangle. The setters update a
 * field or paint and call invalidate() to redraw.
 */
package com.velvibex.huicheng.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.velvibex.huicheng.R;

public class CircleProgressBar extends View {
    /**
     * Kept so that initAttrs can pass it to obtainStyledAttributes.
     */
    int defStyleAttr;
    private int progressColor;
    private int backgroundColor;
    private float strokeWidth;
    private float backgroundWidth;
    private boolean roundCap;
    private float maxValue;
    private Paint progressPaint;
    private Paint backgroundPaint;
    private Paint textPaint;

    private RectF rect = new RectF();
    float progress = 0;
    private  int textColor=Color.BLACK;
    private  float textSize = 18;
    private String text ="";
    private String suffix="";
    private String prefix="";
    /**
     * Half the smaller side, set in onSizeChanged; onDraw scales the ring from it.
     */
    private float radius;

    public CircleProgressBar(Context context) {
        this(context, null, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        initAttrs(context, attrs);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.defStyleAttr = defStyleAttr;
        initAttrs(context, attrs);

    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar, defStyleAttr, 0);

        progressColor = a.getColor(R.styleable.CircleProgressBar_progressColor, Color.BLUE);
        backgroundColor = a.getColor(R.styleable.CircleProgressBar_backgroundColor, Color.GRAY);
        // getFloat reads a plain number that is later multiplied by density, so 5 means 5 dp,
        // which is 15 px at density 3.
        strokeWidth = a.getFloat(R.styleable.CircleProgressBar_strokeWidth, 5);
        backgroundWidth = a.getFloat(R.styleable.CircleProgressBar_backgroundWidth, 5);

        roundCap = a.getBoolean(R.styleable.CircleProgressBar_roundCap, false);
        maxValue = a.getFloat(R.styleable.CircleProgressBar_maxValue, 100);
        textColor = a.getColor(R.styleable.CircleProgressBar_progressTextColor, Color.BLACK);
        // getDimension converts the units given in XML, but the fallback of 18 is in raw pixels.
        textSize = a.getDimension(R.styleable.CircleProgressBar_valueTextSize, 18);
        // getString returns null when the attribute is absent; onDraw turns a null or empty prefix
        // or suffix into "".
        suffix = a.getString(R.styleable.CircleProgressBar_suffix);
        prefix = a.getString(R.styleable.CircleProgressBar_prefix);
        text = a.getString(R.styleable.CircleProgressBar_progressText);

        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(progressColor);

        // STROKE replaces the FILL set above, so drawArc renders outlines of the set width.
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint .setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        if (roundCap) {
            progressPaint .setStrokeCap(Paint.Cap.ROUND);
        }else{
            progressPaint .setStrokeCap(Paint.Cap.BUTT);
        }

        // Keeps only the RRGGBB part and parses it back, so the initial progress paint is fully
        // opaque: 0x80FF0000 becomes "#FF0000", opaque red.
        String hexColor = String.format("#%06X", (0xFFFFFF & progressColor));
        int pColor = Color.parseColor(hexColor);
       progressPaint.setColor(pColor);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint .setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        backgroundPaint .setStrokeCap(Paint.Cap.SQUARE);




        a.recycle();

        textPaint = new TextPaint();
        textPaint.setColor(textColor);
        // 转为字符串 提取 RRGGBB 部分
        String textColorStr = String.format("#%06X", (0xFFFFFF & textColor));
        // Uses the same alpha stripping as the progress color, so the initial text color is
        // opaque.
        int tColor = Color.parseColor(textColorStr);
        textPaint.setColor(tColor);
        textPaint.setFakeBoldText(true);

        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        textPaint.setTextSize(textSize);
        textPaint.setAntiAlias(true);
    }

    public float getBackgroundWidth() {
        return backgroundWidth;
    }

    /**
     * @return The max progress of this CircleProgressBar.
     */
    public float getMaxValue() {
        return maxValue;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * @return The progress of this CircleProgressBar.
     */
    public float getProgress() {
        return progress;
    }
    /**
     * @return The progress percentage of this CircleProgressBar.
     */
    public int getProgressPercentage() {
        // Truncates toward zero: progress 33.9 of a maximum of 100 gives 33.
        return (int) (progress / getMaxValue() * 100);
    }

    public float getStrokeWidthDimension() {
        return strokeWidth;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getText() {
        return text;
    }

    public int getTextColor() {
        return textColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 根据半径计算进度环的边界
        float inset = radius / 3;

        // 绘制背景圆
        rect.set(inset, inset, radius * 2 - inset, radius * 2 - inset);
        // A 300 px view gives radius 150 and inset 50, so the ring spans 50 to 250 on both axes, a
        // 200 px circle centered in the view. The full track is drawn first so the progress arc
        // paints over it.
        canvas.drawArc(rect, 0, 360, false, backgroundPaint);
        // Starts at 270 degrees, which is the top, and sweeps clockwise in proportion: progress 25
        // of 100 gives 90 degrees.
        canvas.drawArc(rect, 270, progress / getMaxValue() * 360, false, progressPaint);

        if(TextUtils.isEmpty(suffix)){
            suffix="";
        }
        if(TextUtils.isEmpty(prefix)){
            prefix="";
        }
        // The label is rebuilt from the percentage on every draw and replaces any earlier text. At
        // 0 percent it is empty and nothing is drawn, including the prefix and suffix.
        if(getProgressPercentage()>0){
            text=getProgressPercentage()+"";
        }else{
            text="";
        }
        String tx = prefix+text+suffix;
        if(!TextUtils.isEmpty(text)){

            // Centered horizontally by the measured width. Ascent is negative, so subtracting
            // ascent plus descent from the width and halving it places the middle of the glyphs at
            // the vertical center, which holds because the view is square.
            float textX = (getWidth() - textPaint.measureText(tx)) / 2f;
            float ascentAndDescent = (textPaint.descent() + textPaint.ascent());
            float baselineY = (getWidth() - ascentAndDescent) / 2;
            canvas.drawText(tx,textX,baselineY,textPaint);
        }


    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The smaller of the two spec sizes becomes both sides, so a 400 by 300 slot yields 300 by
        // 300.
        int size = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        radius = Math.min(w, h) / 2f;
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View's method, so this recolors the track instead of the view's background.
        backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
    }

    public void setBackgroundWidth(float backgroundWidth) {
        this.backgroundWidth = backgroundWidth;
        backgroundPaint.setStrokeWidth(backgroundWidth * getResources().getDisplayMetrics().density);
        invalidate();
    }

    /**
     * Set the max progress of this CircleProgressBar.
     *
     * @param maxValue progress.
     */
    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }
    public void setPrefix(String prefix) {
        this.prefix= prefix;
        invalidate();
    }
    /**
     * 设置这个CircleProgressBar的进度。
     *
     * @param progress 进度。
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        progressPaint.setColor(progressColor);
        invalidate();
    }

    public void setStrokeWidthDimension(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        // The input is in dp and is scaled by density, as in initAttrs.
        progressPaint.setStrokeWidth(strokeWidth * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setSuffix(String suffix) {
        this.suffix= suffix;
        invalidate();
    }
    public void setText(String text) {
        this.text= text;
        invalidate();
    }
    public void setTextColor(int textColor) {
        this.textColor= textColor;
        textPaint.setColor(textColor);
        invalidate();
    }

    public void setBackgroundColor(String backgroundColor) {
        // These string overloads change only the paint and leave the int color fields as they
        // were; Color.parseColor throws IllegalArgumentException on strings it cannot parse.
        backgroundPaint.setColor(Color.parseColor(backgroundColor));
        invalidate();
    }


    public void setProgressColor(String progressColor) {
        progressPaint.setColor(Color.parseColor(progressColor));
        invalidate();
    }

    public void setTextColor(String textColor) {
        textPaint.setColor(Color.parseColor(textColor));
        invalidate();
    }
}
