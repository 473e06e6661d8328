/*
 * Draws a four-character verification code of digits and uppercase letters into a bitmap and
 * checks typed input against it. Each character gets its own random color on a light gray
 * background, covered by short random noise lines. The constructors pick the code and colors.
 * onDraw fills any zero size from the laid-out view and rebuilds the bitmap on every draw, so the
 * noise lines move on redraw while the characters stay the same. change() picks a new code and
 * redraws, and checkResult compares input without regard to case.
 */
package com.qualeria.checkticket.customView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qualeria.checkticket.R;

import java.util.Locale;
import java.util.Random;

public class CheckNumView extends View{
    private  int width;//宽度
    private  int height;//长度
    /**
     * Pool of 36 symbols, digits at indices 0 to 9 and letters at 10 to 35, which matches the
     * nextInt(36) bound in getResource.
     */
    private String [] checkStr={"0","1","2","3","4","5","6","7","8","9","A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    /**
     * Current code: four one-character strings from checkStr, replaced only through getResource.
     */
    private String [] result;//随机验证码内容
    private Bitmap  mBitmap;
    /**
     * resultColor1 to resultColor4 color the four characters in order and resultColor0 colors the
     * noise lines; all are regenerated together with the code.
     */
    private int resultColor1,resultColor2,resultColor3,resultColor4,resultColor0;//颜色
    Random mRandom = new Random();//产生随机数
    private final String TAG = "tks";
    public CheckNumView(Context context) {
        this(context,null);
    }
    public CheckNumView(Context context,AttributeSet set){
        super(context,set);
        // A missing attribute leaves 0, and onDraw then uses the laid-out size.
        TypedArray ta = context.obtainStyledAttributes(set, R.styleable.VerifyCodeView);
        width = ta.getInt(R.styleable.VerifyCodeView_codeWidth,0);
        height = ta.getInt(R.styleable.VerifyCodeView_codeHeight,0);
        ta.recycle();
        if(result==null){
            result = getResource();
        }

    }
    /**
     * This constructor reads no size attributes, so width and height stay 0 unless setSize is
     * called, and onDraw then falls back to the view's size.
     */
    public CheckNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        result = getResource();
    }
    /**
     * 获取随机验证码
     * @return
     */
    private String[] getResource(){
        //获取长度为4的数组
        String [] result = new String[4];
        // Each slot is drawn independently, so a code can repeat symbols, such as "77A7".
        for(int i=0;i<4;i++){
            result[i] = String.valueOf(checkStr[mRandom.nextInt(36)]);
        }
        // Colors are regenerated with every new code, so change() also recolors the characters and
        // lines.
        resultColor1 = getRandomColor(255,255,255);
        resultColor2 = getRandomColor(255,255,255);
        resultColor3 = getRandomColor(255,255,255);
        resultColor4 = getRandomColor(255,255,255);
        resultColor0 = getRandomColor(255,255,255);
        return result;
    }
    /**
     * 获取验证码的颜色
     */
    private int getRandomColor(int a, int b, int c){
        //颜色
        a = a > 255 ? 255 : a;
        b = b > 255 ? 255 : b;
        c = c > 255 ? 255 : c;
        // nextInt excludes its bound, so with 255 each channel falls in 0 to 254; the clamps above
        // keep each bound at 255 or less, and a bound of 0 or less would make nextInt throw.
        int r = mRandom.nextInt(a);
        int g = mRandom.nextInt(b);
        int bb = mRandom.nextInt(c);
        return Color.rgb(r, g, bb);
    }
    /**
     * 获取随机位置
     * @param n 长度确定位置
     * @return
     */
    private int getRandomPosition(int n){
        // Returns a value from 0 to n-1; n must be positive, so getBitmap needs width and height
        // above zero.
        return mRandom.nextInt(n);
    }
    /**
     * 绘制验证码图片
     * @param result
     * @return
     */
    private Bitmap getBitmap(final String [] result){
        // Width and height must be positive here; onDraw replaces zero values with the laid-out
        // size before calling this.
        Bitmap mBitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(mBitmap);
        Paint mPaint = new Paint();
        Matrix mMatrix = new Matrix();
        // Text size is half the height and the baselines sit near mid-height; for example, height
        // 100 gives 50 px text with baselines at 50, 50, 40 and 35.
        mPaint.setTextSize(height/2);
        mPaint.setAntiAlias(true);
        mPaint.setFakeBoldText(true);
        //绘制背景
        mPaint.setColor(0xFFD0CCC7);
        mCanvas.drawRect(0,0,width,height,mPaint);
            mPaint.setColor(resultColor1);
            // Characters start at tenths and fifths of the width; for width 200 they start at x =
            // 20, 80, 120 and 160.
            mCanvas.drawText(result[0],width/10,height / 2,mPaint);
            //矩阵设置旋转角度
            mMatrix.setRotate(10);
            // The rotation set on the canvas applies to everything drawn afterwards, so the last
            // three characters and the noise lines are turned about the top-left corner rather
            // than about their own positions.
            mCanvas.setMatrix(mMatrix);
            mPaint.setColor(resultColor2);
            mCanvas.drawText(result[1],width*2/5,height/2,mPaint);
            mMatrix.setRotate(15);
            mPaint.setColor(resultColor3);
            mCanvas.drawText(result[2],width * 3/5,height / 2-10,mPaint);
            mMatrix.setRotate(15);
            mPaint.setColor(resultColor4);
            mCanvas.drawText(result[3],width * 4/5,height / 2-15,mPaint);
            mMatrix.setRotate(10);
        //线条长宽 int x1,int y1,int x2,int y2
        //x1,x2,y1,y2分别在(0,width) (0,height)
        for(int i =0;i<50;i++){
            // Fifty segments, each starting at a random point in the bitmap and running at most 14
            // px right and down, drawn 20 px above the sampled point.
            int sx = getRandomPosition(width);
            int sy = getRandomPosition(height);
            int ex = getRandomPosition(15);
            int ey = getRandomPosition(15);
            mPaint.setColor(resultColor0);
            /**
             * 绘制干扰线条，稍微上移
             */
            mCanvas.drawLine(sx, sy-20, sx + ex,sy + ey-20, mPaint);
        }
        // 保存画布
        mCanvas.save();
        return mBitmap;
    }
            @Override
                    protected void onDraw(Canvas canvas) {
                        // Sizes still 0 after construction are taken from the laid-out view on the
                        // first draw; nonzero values from XML or setSize are kept.
                        if (width == 0) {
                                width = getWidth();
                            }
                        if (height == 0) {
                                height = getHeight();
                            }

            //canvas.drawText(text, x, y, paint)左下角坐标
            mBitmap = getBitmap(result);
            // Every draw builds a fresh bitmap with new noise lines, while the code and colors
            // stay until change() is called.
            if(null != mBitmap){
                canvas.drawBitmap(mBitmap,0f, 0f, null);
            }else{
                // Fallback prompt in gray 14 sp text near the left edge, with its baseline at half
                // the height.
                Paint p = new Paint();
                p.setColor(Color.GRAY);
                p.setTextSize(sp2px(14));
                canvas.drawText("点击切换",10,height/2,p);
            }
        }
                @Override
                        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                            //设置宽度和高度
                                        setMeasuredDimension(measureWidth(widthMeasureSpec),
                                        measureheight(heightMeasureSpec));
                            }
                /**
         * 计算宽度
         *
         * @param measureSpec
         * @return
         */
                        private int measureWidth(int measureSpec) {
                                // EXACTLY uses the given size, AT_MOST caps the 200 px default at
                                // the limit (a limit of 150 gives 150, a limit of 300 gives 200),
                                // and UNSPECIFIED gives 200.
                                int result = 0;// 重新设置view的尺寸
                        //获取设置的模式
                                        int speMode = MeasureSpec.getMode(measureSpec);
                        //获取设置的大小
                                        int specSize = MeasureSpec.getSize(measureSpec);
                        if (speMode == MeasureSpec.EXACTLY)// 1、父控件要求为matchparent，或者具体指定值
                                {
                                        // 用户指定方法大小
                        result = specSize;
                                } else {
                                        result = 200;
                                        if (speMode == MeasureSpec.AT_MOST) {// 2、自适应
                                        // 1格内容大小,最小从Math.min开始
                        result = Math.min(specSize, result);
                                        }
                                }

                                return result;
                            }
                /**
         * 计算高度
         *
         * @param measureSpec
         * @return
         */
                        private int measureheight(int measureSpec) {
                                // Same rule as measureWidth with a 100 px default; for example,
                                // AT_MOST 80 gives 80.
                                int result = 0;
                        int speMode = MeasureSpec.getMode(measureSpec);//测量标准
                        int specSize = MeasureSpec.getSize(measureSpec);//允许的最大尺寸
                        if (speMode == MeasureSpec.EXACTLY)// 1、父控件要求为matchparent，或者具体指定值
                                {
                                        // 用户指定方法大小
                        result = specSize;
                                } else {
                                        result = 100;
                                        if (speMode == MeasureSpec.AT_MOST) {// 2、自适应
                                        // 1格内容大小,最小从Math.min开始
                        result = Math.min(specSize, result);
                                        }
                                }
                                return result;
                            }

    /**
     * 将sp值专为px值,保证文字大小不变
     * @param spVal
     * @return
     */
        private int sp2px(int spVal) {
                // Adding 0.5 before truncating rounds to the nearest pixel; 14 sp at scaledDensity
                // 2.75 gives 38.5 + 0.5 = 39.
                final float scale = getResources().getDisplayMetrics().scaledDensity;
                return (int) (spVal*scale+0.5f);
            }
    /**
     * 通过width height来设置背景的大小
     * @param width
     * @param height
     */
    public void setSize(int width,int height){
        // Does not invalidate; the new size is used on the next draw, and onDraw keeps it because
        // it is nonzero.
        this.width = width;
        this.height = height;
    }

    /**
     * 改变背景
     */
    public void change(){
        // invalidate schedules onDraw, which rebuilds the bitmap with the new code and colors.
        result = getResource();
        invalidate();
    }
    /**
     * input字符串比较
     * @param input
     * @return
     */
    public boolean checkResult(String input){
        // Null input returns false before any comparison.
        boolean flag = false;
        if(input==null){
            return flag;
        }
        //小写字母变大写
        char[] c = input.toUpperCase(Locale.ROOT).toCharArray();
        String [] inputResult = new String [c.length];
        //单个转化强制类型转换
        for(int i = 0;i<c.length;i++){
            inputResult[i] = String.valueOf(c[i]);
        }
        // Only input of exactly four characters can match, and every position must be equal; the
        // first mismatch leaves flag false. For example, "a1bz" matches the code A,1,B,Z, while
        // "A1B" fails on length.
        if(input!=null && inputResult.length==result.length){
            for(int i=0;i<result.length;i++){
                if(!inputResult[i].equals(result[i])){
                    flag = false;
                    break;
                }else{
                    flag = true;
                }
            }
        }
        return flag;
    }
}
