/*
 * Draws a circular progress ring on top of an image: a filled center disc, a full background ring,
 * an arc whose sweep is progress/maxProgress of 360 degrees, and the progress number near the
 * center. The attribute constructor reads sizes, colors and angles from the CycleProgressView
 * styleable, then initData builds the Paint and rectangles that onDraw reuses on every frame.
 * updateProgress and the setters change state and request a redraw, and onMeasure keeps the view
 * square.
 */
package com.calteno.explore.app.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.calteno.explore.StringDecoder;

import com.calteno.mobile.file.master.R;

/**
 * 圆圈进度条
 */
public class CycleProgressImageView extends androidx.appcompat.widget.AppCompatImageView {

    private static final String TAG = StringDecoder.decode("");


    private float thickness = 6f;// 圆环宽度
    private float radius = 50f;// 半径大小
    private int maxProgress = 100;// 最大进度
    private int progress = 46;// 进度，百分比
    private int backgroundColor = DEFAULT_BG_COLOR;// 背景色，扇形后面的圆环颜色
    private int centerColor = 0x00000000;// 中间颜色
    private int startAngle = 270;// 扇形起始角度
    /**
     * The attribute constructor and updateProgress replace this with a value derived from
     * progress; the one-argument constructor keeps 180.
     */
    private int sweepAngle = 180;// 扇形绘制角度

    // 默认颜色
    private static final int DEFAULT_BG_COLOR = Color.argb(0x19, 0, 0, 0);
    /**
     * Both thresholds are compared with the raw progress value, not a share of maxProgress; they
     * match percentages only while maxProgress is 100.
     */
    private static final int WARNING_PERCENT = 60;
    private static final int ALERT_PERCENT = 80;
    private static final int DEFAULT_PROGRESS = 46;
    private static final int DEFAULT_SWEEP_ANGLE = 180;
    private static final int DEFAULT_START_ANGLE = 270;
    private static final int DEFAULT_MAX_PROGRESS = 100;
    private static final int DEFAULT_WARNING_COLOR = Color.parseColor(StringDecoder.decode(""));
    private static final int DEFAULT_ALERT_COLOR = Color.RED;
    private static final int DEFAULT_THICKNESS = 6;


    private Paint paint;
    private PaintFlagsDrawFilter paintFlagsDrawFilter;// 抗锯齿过滤器
    private RectF rectF;
    private Path path;
    private RectF progressRecF;

    private int fillColor;

    public CycleProgressImageView(Context context) {
        super(context);
        // No attributes are read here, so every other field keeps its declared default.
        fillColor = getResources().getColor(R.color.white);
        initData();
    }

    public CycleProgressImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                com.calteno.explore.R.styleable.CycleProgressView, 0, 0);
        int defaultThickness = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, DEFAULT_THICKNESS, context
                        .getResources().getDisplayMetrics());
        try {
            // Attributes are read by their index in the styleable array, so these numbers must
            // follow the order of the CycleProgressView attributes.
            thickness = a.getDimensionPixelSize(7, defaultThickness);
            maxProgress = a.getInt(3, DEFAULT_MAX_PROGRESS);
            progress = a.getInteger(4, DEFAULT_PROGRESS);
            startAngle = a.getInteger(6, DEFAULT_START_ANGLE);
            // With progress 46 and maxProgress 100, 46 * 360 / 100 = 165.6, truncated to a 165
            // degree arc.
            sweepAngle = (int) (progress * 360.0f / maxProgress);

            backgroundColor = a.getColor(0, DEFAULT_BG_COLOR);
            centerColor = a.getColor(1, 0x00000000);
            fillColor = a.getColor(2, getResources().getColor(R.color.white));
            // Without a radius attribute the radius becomes 0, not the field default of 50.
            radius = a.getDimensionPixelSize(5, 0);

        } finally {
            a.recycle();
        }

        initData();
    }

    private void initData() {

        paint = new Paint();
        paint.setAntiAlias(true);// 设置抗锯齿
        paint.setStrokeCap(Paint.Cap.ROUND);// 帽
        paint.setColor(Color.WHITE);// 画笔，白色
        paint.setStrokeWidth(thickness);// 画笔宽度
        paintFlagsDrawFilter = new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

        rectF = new RectF();
        path = new Path();
        progressRecF = new RectF();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float mx = getWidth() / 2.0f;
        float my = getHeight() / 2.0f;

        // A stroke is centered on its path, so shrinking the circle by half the thickness keeps
        // the ring's outer edge at radius.
        float offset = thickness / 2;
        float rr = radius - offset;
        rectF.left = mx - rr;
        rectF.right = mx + rr;
        rectF.top = my - rr;
        rectF.bottom = my + rr;

        // The one Paint is shared by every step, so each step sets its own style and color before
        // drawing.
        paint.setColor(centerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(thickness);
        canvas.drawCircle(mx, my, radius, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);
        canvas.drawCircle(mx, my, radius - offset, paint);


        int ncolor = fillColor;
        // Alert is checked first: progress 85 draws red, 70 the warning color, 40 fillColor.
        if (this.progress >= ALERT_PERCENT) {
            ncolor = DEFAULT_ALERT_COLOR;
        } else if (this.progress >= WARNING_PERCENT) {
            ncolor = DEFAULT_WARNING_COLOR;
        }
        paint.setColor(ncolor);
        canvas.drawArc(this.rectF, this.startAngle, this.sweepAngle, false,
                paint);


        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(24);
        paint.setFakeBoldText(true);
        paint.setStrokeWidth(3);
        // Text size and the -12/+10 offsets are fixed pixel values, so the number does not scale
        // with radius.
        canvas.drawText(String.valueOf(progress), mx - 12, my + 10, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(width, width);
    }


    public void setFillColor(int color) {
        this.fillColor = color;
        postInvalidate();
    }

    public void setRadius(int radius) {
        this.radius = radius;
        postInvalidate();
    }

    /**
     * Values outside 0 to maxProgress are dropped without a redraw; postInvalidate allows calls
     * from outside the UI thread.
     */
    public void updateProgress(int nprogress) {
        if (nprogress < 0 || nprogress > this.maxProgress) {
            return;
        }
        if (nprogress != this.progress) {
            this.progress = nprogress;
        }

        this.sweepAngle = (int) (this.progress * 360.0f / this.maxProgress);
        postInvalidate();
    }


}
