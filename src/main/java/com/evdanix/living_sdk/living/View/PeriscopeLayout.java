/*
 * Runs a simulated audience counter in a TextView the caller supplies, and releases a floating
 * heart image on each increase. startPlay picks a phase length and schedules a one-shot
 * java.util.Timer. Each timer posts a message to the Handler, which changes the count on the
 * handler's thread and updates the text. It then either schedules the next 100 ms step or calls
 * startPlay again to begin the next phase. Phases run add, add, reduce and repeat, while stopPlay
 * switches to a separate countdown. Each heart is an ImageView added to this layout, moved along a
 * random curve from the bottom centre towards the top, and removed when its animation ends.
 */
package com.evdanix.living_sdk.living.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdanix.living_sdk.LivingSdkR;

import io.github.bunnyblue.droidfix.AntilazyLoad;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能：爱心飘动动画及模拟在线人数的视图
 */
public class PeriscopeLayout extends RelativeLayout {
    /**
     * 上下文对象
     */
    private Context mContext;

    /**
     * 插值器
     */
    private Interpolator line = new LinearInterpolator();
    /**
     * Together with line, these interpolators form the pool from which each heart's animation
     * picks one at random.
     */
    private Interpolator acc = new AccelerateInterpolator();
    private Interpolator dce = new DecelerateInterpolator();
    private Interpolator accdec = new AccelerateDecelerateInterpolator();
    /**
     * 随机数
     */
    private Random random = new Random();

    /**
     * 爱心图
     */
    private Drawable[] drawables;
    //宽和高
    private int dWidth, dHeight;
    //布局参数
    private LayoutParams lp;

    /**
     * 加和减的间隔时间
     */
    private int timeSpace = 100;

    //加减相关 -- 人数和循环数
    private int startPeopleNum, stopPeopleNum, stopPoi;
    /**
     * peopleNum1 counts the steps left in an add phase and peopleNum2 those left in a reduce
     * phase; each handler step lowers one of them until it reaches zero.
     */
    private int peopleNum1, peopleNum2;
    /**
     * Once stopPlay sets this, nothing clears it, so addPlay and reducePlay stop scheduling for
     * the life of this view.
     */
    private boolean stopPlay;
    /**
     * Counts finished add phases; when it reaches 2, the next startPlay runs a reduce phase and
     * resets it, giving the cycle add, add, reduce.
     */
    private int xunhuanNum;

    /**
     * 为false时暂停人数变化
     */
    private boolean network = true;

    /**
     * 时间器
     */
    private ArrayList<Timer> timers = new ArrayList<>();
    /**
     * reducePlay and reduceStopPlayS share this list, so starting either cancels a pending step of
     * the other.
     */
    private ArrayList<Timer> timersReduce = new ArrayList<>();

    //显示人数
    private TextView textView;

    //插值器
    private Interpolator[] interpolators;

    /**
     * Set by onMeasure and used for the heart start point and the control points; both stay zero
     * until the first measure.
     */
    private int mWidth;
    private int mHeight;


    /**
     * 静止自动加一
     */
    public void pausePlay() {
        // While false, messages 1 and 3 leave the count and step counters unchanged but still
        // reschedule, so the chain keeps polling every 100 ms and resumes where it paused; the
        // stop countdown ignores this flag.
        network = false;
    }

    /**
     * 开始自动加一
     */
    public void resumePlay() {
        network = true;
    }

    /**
     * 开始执行效果
     *
     * @param textView     人数展示
     * @param continuation 为true时首次间隔6秒，否则15秒
     */
    public void startPlay(TextView textView, boolean continuation) {

        // Only the first call that passes a view seeds the count; the handler's calls pass null
        // and keep the current number. Math.random() of 0.5 gives 250, within 200 to 299.
        if (this.textView == null && textView != null) {
            startPeopleNum = (int) (200 + Math.random() * 100);
            this.textView = textView;
            this.textView.setText(startPeopleNum + "");
        }

        // This delay applies only to the first step of the phase: header is true here, and later
        // steps pass false, which drops the delay to 100 ms.
        if (continuation) {
            timeSpace = 6000;
        } else {
            timeSpace = 15000;
        }
        //本次是减少的，那么下次就是增加的
        //判断循环的次数
        if (xunhuanNum == 2) {
            xunhuanNum = 0;
            peopleNum1 = 1;
            peopleNum2 = (int) (Math.random() * 10 + 10);
            reducePlay(true);
        } else {
            peopleNum2 = 0;
            peopleNum1 = (int) (Math.random() * 30) + 30;
            addPlay(true);
        }

    }

    /**
     * 停止执行效果
     *
     * @param textView 人数展示
     */
    public void stopPlay(TextView textView) {
        if (this.textView == null && textView != null) {
            this.textView = textView;
        }
        // Set first so the add and reduce chains stop rescheduling, though an add timer already
        // pending still delivers one last step.
        stopPlay = true;
        // Needs a bound TextView whose text parses as an int, or parseInt throws
        // NumberFormatException; the countdown starts from the displayed number.
        stopPoi = Integer.parseInt(this.textView.getText().toString());
        // The number of decrements is random in [0, stopPoi): with 250 shown, Math.random() of 0.4
        // gives 100 steps, the first after 6 s and the rest every 100 ms.
        stopPeopleNum = (int) (Math.random() * stopPoi);
        timeSpace = 6000;
        reduceStopPlayS(true);
    }

    /**
     * 人数自动加一
     *
     * @param header 为true时保留当前间隔时间
     */
    public void addPlay(boolean header) {
        if (!stopPlay) {
            // header true keeps the delay startPlay chose; header false spaces every later step
            // 100 ms apart.
            if (!header && timeSpace != 100) {
                timeSpace = 100;
            }
            if (timers == null) {
                timers = new ArrayList<>();
            }
            // Cancelling earlier timers first keeps at most one add step pending at a time.
            for (Timer timer : timers) {
                timer.cancel();
            }
            timers.clear();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                {
                    // Boolean.FALSE unboxes to false, so this branch never runs; it only refers to
                    // the AntilazyLoad class.
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void run() {
                    // The timer thread only posts message 1, leaving view changes to the handler's
                    // thread; cancelling the timer afterwards ends its thread.
                    hand.sendEmptyMessageDelayed(1, 0);
                    timer.cancel();

                }

            }, timeSpace);
            timers.add(timer);
        }
    }

    /**
     * 人数自动减一
     */
    public void reducePlay(boolean header) {
        // Schedules the same way as addPlay, but posts message 3 and is tracked in timersReduce.
        if (!stopPlay) {
            if (!header && timeSpace != 100) {
                timeSpace = 100;
            }
            if (timersReduce == null) {
                timersReduce = new ArrayList<>();
            }
            for (Timer timer : timersReduce) {
                timer.cancel();
            }
            timersReduce.clear();
            final Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(AntilazyLoad.class);
                    }
                }

                @Override
                public void run() {
                    hand.sendEmptyMessageDelayed(3, 0);
                    timer.cancel();
                }

            }, timeSpace);
            timersReduce.add(timer);
        }
    }

    /**
     * 停止时候人数自动减一
     */
    public void reduceStopPlayS(boolean header) {
        // Unlike addPlay and reducePlay, this runs regardless of the stopPlay flag and posts
        // message 4 for the stop countdown.
        if (!header && timeSpace != 100) {
            timeSpace = 100;
        }
        if (timersReduce == null) {
            timersReduce = new ArrayList<>();
        }
        for (Timer timer : timersReduce) {
            timer.cancel();
        }
        timersReduce.clear();
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.class);
                }
            }

            @Override
            public void run() {
                hand.sendEmptyMessageDelayed(4, 0);
                timer.cancel();
            }

        }, timeSpace);
        timersReduce.add(timer);
    }

    /**
     * 定时执行 -- 人数加减
     */
    private Handler hand = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
        }

        // The Handler was built without a Looper, so messages run on the thread that created this
        // view, normally the UI thread; that is why text and child views may be changed here.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (network) {
                    peopleNum1 -= 1;
                    startPeopleNum += 1;
                    // Keeps the count below five digits: reaching 10000 drops it to 7866.
                    if (startPeopleNum >= 10000) {
                        startPeopleNum -= 2134;
                    }
                    addHeart();
                    textView.setText(startPeopleNum + "");
                }
                // Checked even while paused; a finished phase bumps xunhuanNum and restarts
                // through startPlay, which waits 6 s before the next phase.
                if (peopleNum1 <= 0) {
                    xunhuanNum += 1;
                    startPlay(null, true);
                } else {
                    addPlay(false);
                }
            } else if (msg.what == 3) {
                //人数小于0时停止消息
                if (network) {
                    peopleNum2 -= 1;
                    startPeopleNum -= 1;
                    // A negative count ends the chain without scheduling another step, and the
                    // display keeps showing the last value set, 0.
                    if (startPeopleNum < 0) {
                        return;
                    }
                    textView.setText(startPeopleNum + "");
                }
                if (peopleNum2 <= 0) {
                    startPlay(null, true);
                } else {
                    reducePlay(false);
                }
            } else if (msg.what == 4) {
                // The stop countdown ignores the network flag.
                startPeopleNum -= 1;
                if (startPeopleNum < 0) {
                    return;
                }
                textView.setText(startPeopleNum + "");
                stopPeopleNum -= 1;
                // When the target runs out, stopPlay reads the shown number and picks a new
                // target, so the count keeps falling in bursts 6 s apart until it would go below
                // zero.
                if (stopPeopleNum == 0) {
                    stopPlay(null);
                } else {
                    reduceStopPlayS(false);
                }
            }
        }
    };

    /**
     * 构造函数
     */
    public PeriscopeLayout(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        init(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        init(context);
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.class);
        }
        init(context);
    }

    /**
     * 初始化一波
     */
    private void init(Context context) {
        mContext = context;
        drawables = new Drawable[7];
        Drawable d1 = getResources().getDrawable(LivingSdkR.Drawable2.duia_zb_huang);
        Drawable d2 = getResources().getDrawable(LivingSdkR.Drawable2.duiaz_zb_hong);
        Drawable d3 = getResources().getDrawable(LivingSdkR.Drawable2.duia_zb_lan);
        Drawable d4 = getResources().getDrawable(LivingSdkR.Drawable2.xinlan);
        Drawable d5 = getResources().getDrawable(LivingSdkR.Drawable2.xinlv);
        Drawable d6 = getResources().getDrawable(LivingSdkR.Drawable2.xinzi2);
        Drawable d7 = getResources().getDrawable(LivingSdkR.Drawable2.xinzi);
        drawables[0] = d1;
        drawables[1] = d2;
        drawables[2] = d3;
        drawables[3] = d4;
        drawables[4] = d5;
        drawables[5] = d6;
        drawables[6] = d7;
        // All seven images share a size of 1.5 times the first drawable, e.g. a 40 px wide image
        // gives a dWidth of 60.
        dHeight = d1.getIntrinsicHeight() * 3 / 2;
        dWidth = d1.getIntrinsicWidth() * 3 / 2;
        lp = new LayoutParams(dWidth, dHeight);
        //设置居于底部
        lp.addRule(ALIGN_PARENT_BOTTOM, -1);


        //插值器准备
        interpolators = new Interpolator[4];
        // Indices 0 to 3 match random.nextInt(4) in getAnimator.
        interpolators[0] = line;
        interpolators[1] = acc;
        interpolators[2] = dce;
        interpolators[3] = accdec;

    }

    /**
     * 离开窗口时停止人数加减：取消未到时的计时器并丢掉未处理的消息
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (Timer timer : timers) {
            timer.cancel();
        }
        for (Timer timer : timersReduce) {
            timer.cancel();
        }
        // Passing null removes every pending message and callback of hand, so no step already
        // queued runs after detach.
        hand.removeCallbacksAndMessages(null);
    }

    /**
     * 控件的测量大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }


    /**
     * 核心方法 - 添加爱心
     */
    public void addHeart() {
        //创建一个Image控件
        ImageView iv = new ImageView(getContext());
        //设置随机图片
        iv.setImageDrawable(drawables[random.nextInt(7)]);
        // Each heart gets its own params without the bottom rule; its position comes from setX and
        // setY in BezierListenr on every frame.
        lp = new LayoutParams(dWidth, dHeight);
        iv.setLayoutParams(lp);
        //添加到当前视图
        addView(iv);
        Animator set = getAnimator(iv);
        // Removing the view when the animation ends keeps finished hearts from building up in the
        // layout.
        set.addListener(new AnimEndListener(iv));
        set.start();

    }

    /**
     * 动画集合 - 属性动画集
     *
     * @param target 执行动画的控件
     * @return 组合后的动画
     */
    private Animator getAnimator(View target) {

        AnimatorSet enter = getEnterAnimtor(target);
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target);
        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(enter);
        // This second playSequentially call sets the order: the enter set first, then the curve.
        finalSet.playSequentially(enter, bezierValueAnimator);
        // One interpolator is chosen per heart and applied to the set's child animations, so
        // hearts differ in pace over the same 3.8 s path.
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    /**
     * 贝塞尔曲线值动画
     */
    private ValueAnimator getBezierValueAnimator(View target) {
        //初始化一个贝塞尔计算器- 指定控制点
        BezierEvaluator evaluator = new BezierEvaluator(getPointF(2), getPointF(1));
        //传入了起点和终点
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF((mWidth - dWidth) / 2, mHeight - dHeight), new PointF(random.nextInt(Math.max(getWidth(), 1)), 0));
        // The start point is bottom centre: mWidth 300, dWidth 60, mHeight 800 and dHeight 60 give
        // (120, 740). The end has y 0 and a random x; Math.max keeps nextInt's bound at least 1
        // before layout, since nextInt(0) throws.
        animator.addUpdateListener(new BezierListenr(target));
        animator.setTarget(target);
        animator.setDuration(3800);
        return animator;
    }

    /**
     * 组合动画 透明度、缩放
     *
     * @param target 执行动画的控件
     * @return 进入动画
     */
    private AnimatorSet getEnterAnimtor(final View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.3f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.8f, 1f);
        AnimatorSet enter = new AnimatorSet();
        // A duration of 0 makes the fade-in and scale-up jump straight to full alpha and size, so
        // the heart appears at once before the curve starts.
        enter.setDuration(0);
        enter.setInterpolator(new LinearInterpolator());
        enter.playTogether(alpha, scaleX, scaleY);
        enter.setTarget(target);
        return enter;
    }


    /**
     * 获取控制点
     *
     * @param scale 高度的缩小倍数
     * @return 控制点
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        //保证控制点在控件范围内
        if (mWidth <= 0 || mHeight <= 0) {
            pointF.x = 0;
            pointF.y = 0;
        }
        // With a zero size, nextInt(0) throws IllegalArgumentException, which is caught so the
        // point stays at (0, 0). scale divides y: with mHeight 800, scale 2 gives y from 0 to 399,
        // while scale 1 spans the full height.
        try {
            pointF.x = (random.nextInt(mWidth + 0));
            pointF.y = (random.nextInt(mHeight + 0) / scale);
        } catch (IllegalArgumentException e) {
            //捕获到异常，pointF 则还是默认值
        }
        return pointF;
    }

    /**
     * 动画执行结束的监听器，将自定义view移除
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            //当动画执行结束的时候需要将该view移除
            super.onAnimationEnd(animation);
            // Removing the view detaches the heart from this layout once both the enter set and
            // the curve have finished.
            if (target != null) {
                removeView(target);
            }
        }
    }

    /**
     * 自定义的贝塞尔轨迹值的监听器
     */
    private class BezierListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierListenr(View target) {
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.class);
            }
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            //获取轨迹中的坐标
            PointF pointF = (PointF) animation.getAnimatedValue();
            //将移动的轨迹加在X Y轴上（控制轨迹在这里做）
            target.setX(pointF.x);
            // The alpha below falls from 1 to 0 with the animated fraction, so the heart fades out
            // as it nears the end of its path, replacing the full alpha set by the enter
            // animation.
            target.setY(pointF.y);
            //也可以在这里 根据坐标的位置进行其他的改变
            //设置透明度
            target.setAlpha(1 - animation.getAnimatedFraction());
        }
    }
}
