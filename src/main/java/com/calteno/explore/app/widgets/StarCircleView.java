/*
 * Draws a bitmap inside a fixed 360×360 oval through a repeating BitmapShader. The bitmap comes
 * from a resource named by an attribute in the layout XML. setTranslation stores an offset and
 * requests a redraw. onDraw then moves the shader matrix by that offset, so the image scrolls
 * inside the circle and wraps at its edges.
 */
package com.calteno.explore.app.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calteno.explore.StringDecoder;

public class StarCircleView extends AppCompatImageView {
    private float mTranslateX;
    private float mTranslateY;
    private Bitmap mBitMap;
    private Shader mShader;
    private Matrix mMatrix;
    private ShapeDrawable mShapeDrawable;
    private static final String namespace= StringDecoder.decode("");

    public StarCircleView(Context mContext, AttributeSet attrs) {
        super(mContext,attrs);
        // Gives -1 when the attribute is absent.
        int resId = attrs.getAttributeResourceValue(StringDecoder.decode(""), StringDecoder.decode(""), -1);
        mBitMap = BitmapFactory.decodeResource(getResources(), resId);
        //创建一个BitmapShader
        mShader = new BitmapShader(mBitMap
                ,Shader.TileMode.REPEAT
                ,Shader.TileMode.REPEAT);
        //初始化矩阵，后面需要调用矩阵来控制shader在x和y轴的位置来产生滚动的效果
        mMatrix = new Matrix();
        //获取到Shader默认的矩阵
        mShader.getLocalMatrix(mMatrix);
        mShapeDrawable = new ShapeDrawable(new OvalShape());
        mShapeDrawable.getPaint().setShader(mShader);
        mShapeDrawable.getPaint().setAntiAlias(true);
        //设置ShapeDrawable的范围
        mShapeDrawable.setBounds(0, 0, 360,360);
    }
    /**
     * Draws only the oval, not the ImageView's own drawable, because super.onDraw is not called.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //在x和y轴设置偏移量
        mMatrix.setTranslate(mTranslateX, mTranslateY);
        //给Shader设置新的矩阵
        mShader.setLocalMatrix(mMatrix);
        //绘制ShapeDrawable
        mShapeDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the fixed size of the drawable bounds and ignores the parent's measure specs.
        if (mBitMap != null){
            //设置测量宽高
            setMeasuredDimension(360,360);
        }
    }

    /**
     * Redraws only when the offset changes. Because the tiles repeat, an offset equal to the
     * bitmap width looks the same as 0. postInvalidate lets this be called off the UI thread.
     */
    public void setTranslation(float translateX, float translateY) {
        if(translateX != mTranslateX || translateY != mTranslateY) {
            //更新偏移量
            mTranslateX = translateX;
            mTranslateY = translateY;
            postInvalidate();
        }
    }
}
