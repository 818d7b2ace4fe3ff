/*
 * Base view that drives a subclass's drawing from a linear ValueAnimator running 0 to 1 over 500
 * ms. Every constructor ends in the three-argument one, which calls the subclass's init() before
 * the subclass's own field initializers run. startAnimation stops any earlier animator and builds
 * a new one, taking its repeat count and mode from the subclass. onBeforeStart runs just before
 * start; each frame goes to onProgressUpdate and each repeat to onRepeat.
 */
package com.braralia.ghki.adkit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public abstract class AnimatedBarView extends View {
    /**
     * Null until the first startAnimation; each start replaces it, which is why stopAnimation
     * checks for null.
     */
    public ValueAnimator animator;
    
    public AnimatedBarView(Context context) {
        this(context, null);
    }

    public AnimatedBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimatedBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void startAnimation() {
        // Stopping first keeps an earlier animator from running on after the field is overwritten.
        stopAnimation();
        createAnimator(0, 1F, 500);
    }

    public void stopAnimation() {
        if (null != animator) {
            clearAnimation();
            // The repeat count is zeroed before cancel and end, so the animator can't schedule
            // another cycle.
            animator.setRepeatCount(0);
            animator.cancel();
            animator.end();
            // The stop sequence runs again only when the subclass returns 0; LVFunnyBar returns 1,
            // so for it the sequence runs once.
            if (0 == resetProgress()) {
                animator.setRepeatCount(0);
                animator.cancel();
                animator.end();
            }
        }
    }

    private ValueAnimator createAnimator(float start, float end, long duration) {
        animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(getRepeatCount());
        // A repeat mode other than these two keeps the default mode.
        if (ValueAnimator.RESTART == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.RESTART);
        } else if (ValueAnimator.REVERSE == getRepeatMode()) {
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                onProgressUpdate(animation);
            }
        });

        animator.addListener(new AnimatorListenerAdapter() {
           
			@Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
                onRepeat(animation);
            }
        });

        // A freshly built animator isn't running, so onBeforeStart and start run on every call.
        if (!animator.isRunning()) {
            onBeforeStart();
            animator.start();
        }
        return animator;
    }

    /**
     * 开始加载前回调
     */
    protected abstract void onBeforeStart();

    /**
     * 初始化
     */
    protected abstract void init();

    /**
     * 动画重复时回调
     */
    protected abstract void onRepeat(Animator animation);

    /**
     * 更新工作，传递进度
     */
    protected abstract void onProgressUpdate(ValueAnimator animator);

    /**
     * Called while stopping; a return of 0 makes stopAnimation repeat its cancel/end sequence.
     */
    protected abstract int resetProgress();

    protected abstract int getRepeatCount();

    protected abstract int getRepeatMode();
}
