package in.thirtyfour.accountingplay_debitscredits.helper;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. Every interval the remaining time drops by the
 * interval and onTick runs; the tick that reaches 0 ms is followed by onFinish. Both run on the
 * main thread.
 */
public abstract class Timer {

    private final long interval;
    private long remainingTime;
    /* UPTIME OF THE NEXT TICK WHILE RUNNING, TIME LEFT UNTIL IT WHILE PAUSED */
    private long nextTickAt, untilNextTick;
    private boolean isRunning = false;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainingTime = Math.max(0, remainingTime - interval);
            onTick();
            if (remainingTime == 0) {
                isRunning = false;
                onFinish();
            } else {
                schedule(interval);
            }
        }
    };

    /**
     * One tick a second for one minute.
     */
    public Timer() {
        this(1000, 60000);
    }

    public Timer(long interval, long duration) {
        this.interval = interval;
        this.remainingTime = duration;
        this.untilNextTick = interval;
    }

    public void start() {
        if (!isRunning) {
            schedule(untilNextTick);
        }
    }

    /**
     * Stops the ticks and keeps what was left of the current interval for resume.
     */
    public void pause() {
        if (isRunning) {
            handler.removeCallbacks(tick);
            untilNextTick = Math.max(0, nextTickAt - SystemClock.uptimeMillis());
            isRunning = false;
        }
    }

    /**
     * Does nothing while the timer runs, so it never starts a second countdown.
     */
    public void resume() {
        start();
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    private void schedule(long delay) {
        isRunning = true;
        nextTickAt = SystemClock.uptimeMillis() + delay;
        handler.postDelayed(tick, delay);
    }

    protected abstract void onTick();

    protected abstract void onFinish();
}
