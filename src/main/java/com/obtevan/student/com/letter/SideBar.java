/*
 * A vertical index strip that draws the 27 labels of b in equal-height rows and maps a finger's y
 * position to one of them. dispatchTouchEvent takes every touch itself. While any touch other than
 * release or cancel is in progress, it tints the background. Each time the row under the finger
 * changes, it calls the listener, updates the optional centre TextView and redraws with the chosen
 * label coloured. On release or cancel it clears the choice, removes the tint and hides the
 * TextView.
 */
package com.obtevan.student.com.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧字母导航条：A-Z 和 #，手指按住或滑动到某个字母时回调，并在中间的提示框里显示这个字母
 */
public class SideBar extends View {
    /**
     * Both drawing and touch mapping take the row count from this array's length.
     */
    public static String[] b = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means nothing is chosen; because every valid row differs from it, the first touch on any
     * row, row 0 included, fires the callback.
     */
    private int choose = -1;// 当前选中的字母
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;// 中间展示所选字母的提示
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置中间展示所选字母的提示框
     */
    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division, e.g. height 540 gives 20 px per row; leftover pixels stay empty at the
        // bottom.
        int singleHeight = height / b.length;// 每个字母占的高度
        // 80% of the smaller of row height and view width, so a label fits both a short and a
        // narrow strip.
        paint.setTextSize(Math.min(singleHeight * 0.8f, width * 0.8f));
        for (int i = 0; i < b.length; i++) {
            // 选中的字母换颜色
            paint.setColor(i == choose ? Color.rgb(0x33, 0x99, 0xFF) : Color.rgb(0x66, 0x66, 0x66));
            float xPos = width / 2f - paint.measureText(b[i]) / 2f;
            // drawText takes the baseline, so each label sits on the bottom edge of its row i.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(b[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        // 按下的位置占总高度的比例乘以字母个数，就是按到的字母
        final int c = (int) (y / getHeight() * b.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;

            default:
                setBackgroundColor(Color.argb(0x33, 0, 0, 0));
                // Only a change of row triggers the callback, so sliding within one letter's row
                // reports it once.
                if (c != choose && c >= 0 && c < b.length) {
                    if (onTouchingLetterChangedListener != null) {
                        onTouchingLetterChangedListener.onTouchingLetterChanged(b[c]);
                    }
                    if (mTextDialog != null) {
                        mTextDialog.setText(b[c]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                    choose = c;
                    invalidate();
                }
                break;
        }
        // Returning true claims the gesture, so the strip keeps getting the moves and the final
        // release.
        return true;
    }

    /**
     * 触摸字母变化的回调
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
