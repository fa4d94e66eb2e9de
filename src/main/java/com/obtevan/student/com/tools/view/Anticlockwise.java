/*
 * Turns a Chronometer into a countdown. Its elapsed-time text is ignored: on every tick the text
 * is redrawn as mm:ss from the widget's own seconds counter.
 */
package com.obtevan.student.com.tools.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

/**
 * 倒计时控件：initTime 设定秒数，start 开始每秒减一，onPause 暂停，再 start 接着倒数，到 0 自动停止
 */
public class Anticlockwise extends Chronometer implements Chronometer.OnChronometerTickListener {
    /* 剩余的秒数 */
    private long mTime;
    /* 刚开始或暂停后继续时，第一次跳动只显示不减 */
    private boolean mFirstTick;

    public Anticlockwise(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The widget listens to its own ticks; the text shows 00:00 until initTime is called.
        setOnChronometerTickListener(this);
        updateTimeText();
    }

    /**
     * 设置倒计时的总秒数并显示出来
     */
    public void initTime(long seconds) {
        mTime = seconds;
        updateTimeText();
    }

    @Override
    public void start() {
        // Chronometer ticks once right away on start, so this flag keeps that tick from counting
        // as a second.
        mFirstTick = true;
        super.start();
    }

    /**
     * 暂停倒计时，剩余时间保留
     */
    public void onPause() {
        stop();
    }

    @Override
    public void onChronometerTick(Chronometer chronometer) {
        //开始时先显示当前剩余时间，之后每秒减一，减到 0 停止
        if (mFirstTick) {
            mFirstTick = false;
        } else if (mTime > 0) {
            mTime--;
        }
        updateTimeText();
        // E.g. initTime(2) shows 00:02, 00:01, then 00:00 and stops; a countdown already at 0
        // stops on its first tick.
        if (mTime <= 0) {
            stop();
        }
    }

    private void updateTimeText() {
        // Minutes are not capped at 59, e.g. 3725 s shows 62:05.
        setText(String.format("%02d:%02d", mTime / 60, mTime % 60));
    }
}
