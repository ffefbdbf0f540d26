/*
 * Runs one shared CountDownTimer and mirrors its seconds left in a static field that screens poll.
 * start always cancels the previous timer first, so at most one timer runs.
 */
package duia.duiaapp.login.core.util;

import android.os.CountDownTimer;

/**
 * 验证码重新发送的倒计时，各步骤页面共用；getRemainTime为剩余秒数，0为可以重新发送。
 */
public class CountDownUtil {

    private static CountDownTimer timer;
    private static int remain;

    public static void start(int seconds) {
        cancel();
        remain = seconds;
        timer = new CountDownTimer(seconds * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Truncates, so start(60) reads 59 at its first tick (about 59,998 ms left) rather
                // than staying at 60.
                remain = (int) (millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // onFinish sets 0 explicitly because the last onTick can leave the value at 1 or
                // more.
                remain = 0;
            }
        };
        timer.start();
    }

    public static int getRemainTime() {
        return remain;
    }

    public static int getRemaining() {
        return remain;
    }

    public static int getCountDown() {
        return remain;
    }

    public static void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Resetting to 0 lets a screen treat a cancelled countdown as ready to resend.
        remain = 0;
    }

    public static void stop() {
        cancel();
    }
}
