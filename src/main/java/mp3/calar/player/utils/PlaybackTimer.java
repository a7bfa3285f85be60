/*
 * Builds two kinds of CountDownTimer, each started at once by a static factory: an open-ended
 * ticker and a one-shot timeout. Each instance carries only one listener; the other is null, so
 * its callback does nothing.
 */
package mp3.calar.player.utils;

import android.os.CountDownTimer;

public class PlaybackTimer extends CountDownTimer {

    private FinishListener finishListener;
    private TickListener tickListener;

    protected PlaybackTimer(long millisInFuture, long countDownInterval, TickListener t, FinishListener f) {
        super(millisInFuture, countDownInterval);
        this.finishListener = f;
        this.tickListener = t;
    }

    public static PlaybackTimer startTickTimer(TickListener tickListener, int interval) {
        return startTickTimer(tickListener, Long.valueOf(interval));
    }

    public static PlaybackTimer startTickTimer(TickListener tickListener, long interval) {
        // A null listener returns null without starting anything, so callers must null-check the
        // result.
        if (tickListener == null)
            return null;

        // A Long.MAX_VALUE duration keeps ticks coming until the caller cancels the returned
        // timer.
        PlaybackTimer timer = new PlaybackTimer(Long.MAX_VALUE, interval, tickListener, null);
        timer.start();
        return timer;
    }

    public static PlaybackTimer startFinishTimer(FinishListener finishCallback, int timeout) {
        return startFinishTimer(finishCallback, Long.valueOf(timeout));
    }

    public static PlaybackTimer startFinishTimer(FinishListener finishCallback, long timeout) {
        if (finishCallback == null)
            return null;

        // The tick listener is null, so ticks do nothing. Only onFinish calls back, once timeout
        // milliseconds have passed.
        PlaybackTimer timer = new PlaybackTimer(timeout, timeout, null, finishCallback);
        timer.start();
        return timer;
    }

    @Override
    public void onFinish() {
        if (finishListener != null)
            finishListener.call();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (tickListener != null)
            tickListener.onTick(millisUntilFinished);
    }

    public interface TickListener {
        void onTick(long millisUntilFinished);
    }

    public interface FinishListener {
        void call();
    }

}
