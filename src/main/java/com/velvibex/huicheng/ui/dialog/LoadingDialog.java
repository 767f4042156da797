/*
 * A full-screen loading dialog that plays a looping progress animation. show() stretches the
 * inflated content to the display size and starts the ProgressView, and dismiss() stops it.
 * ProgressView runs two animators on a shared two-second cycle: one feeds CircleView's progress
 * from 0 to 100, drawn as an arc that grows and then shrinks, and one spins the icon. When a cycle
 * ends, a new set is built and started unless stop() has raised the stopped flag.
 */
package com.velvibex.huicheng.ui.dialog;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvibex.huicheng.R;

public class LoadingDialog extends Dialog {
    Context context;
    View contentView;
    ProgressView progressView;
    public LoadingDialog(Context context) {
        super(context, R.style.progress_dialog);
        this.context = context;
        initView();
    }

    public void initView(){
        contentView = View.inflate(context, R.layout.progress_dialog_layout,null);
     progressView =  contentView.findViewById(R.id.progressBar);
        setContentView(contentView);
        // The back key closes the dialog, but touches outside it do not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        progressView.stop();
    }


    @Override
    public void show() {
        super.show();
        // Runs after super.show() so the content view is attached to a parent; the cast relies on
        // that parent being a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // Width and height come from the default display's metrics, so the overlay covers the
        // whole screen.
        params.width = metrics.widthPixels;
        params.height = metrics.heightPixels;
        contentView.setLayoutParams(params);
        progressView.start();  // 开始进度动画
    }

    public static class ProgressView extends LinearLayout {
        CircleView circleView;
        ImageView progressIcon;
        /**
         * Set by stop() and checked in the end listener; it is the only thing that ends the
         * restart loop.
         */
        boolean stopped = false;

        AnimatorSet animatorSet;
        /**
         * Length of one cycle in milliseconds; the rotation plays half of it twice, so both
         * animators finish together.
         */
        int duration = 2000;


        public ProgressView(Context context) {
            super(context);
            init(context, null);
        }


        public ProgressView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context, attrs);
        }

        void init(Context context, AttributeSet attrs) {
            setOrientation(VERTICAL);

            LayoutInflater.from(context).inflate(R.layout.progress_view_layout, this, true);

            circleView = findViewById(R.id.circle_view);
            progressIcon = findViewById(R.id.progress_icon);


// 检测是否是360手机
            if (!Build.MODEL.startsWith("360")) {
                // 设置硬件加速
                try {
                    // Skipped on device models whose name begins with "360"; on other devices the
                    // rotating icon is drawn on a hardware layer.
                    progressIcon.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                } catch (Exception e) {
                    // A failure to enable the hardware layer is logged and ignored.
                    e.printStackTrace();
                }

            }


        }

        public void start() {
            // A running set is left alone, so repeated show() calls do not stack animations.
            if (animatorSet != null && animatorSet.isRunning()) {
                return;
            }
            stopped = false;
            startAnimation();
        }

        public void stop() {
            // Raised before cancel() because cancelling fires onAnimationEnd; with the flag
            // already set, the listener does not start a new cycle.
            stopped = true;
            if (animatorSet != null) {
                if (animatorSet.isRunning()) {
                    animatorSet.cancel();
                }
                // The listeners are dropped and the set is discarded, so a later start() builds a
                // fresh one.
                animatorSet.removeAllListeners();
                for (Animator animator : animatorSet.getChildAnimations()) {
                    animator.removeAllListeners();
                }
                animatorSet = null;
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            // Leaving the window halts the loop even if the dialog was not dismissed, but only
            // when the detach happens on the main thread.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                stop();
            }
        }

        public void setCircleViewColor(String color) {
            circleView.setCircleColor(color);
        }

        public void setProgressIcon(int resId) {
            progressIcon.setImageResource(resId);
        }

        public void startAnimation() {
            if (stopped) {
                return;
            }
            animatorSet = new AnimatorSet();

                ObjectAnimator progressAnim = ObjectAnimator.ofFloat(circleView, "progress", 0f, 100f);
                progressAnim.setDuration(duration);
                progressAnim.setRepeatCount(0);

                ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(progressIcon, "rotation", 0f, 360f);
                rotateAnim.setDuration(duration / 2);
                // One repeat plays the 1000 ms spin twice, which matches the 2000 ms progress
                // sweep.
                rotateAnim.setRepeatCount(1);

            progressAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnim.setInterpolator(new AccelerateDecelerateInterpolator());


        animatorSet.playTogether(progressAnim, rotateAnim);

            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (!stopped) {
                        // Each finished cycle builds a new set, so the loop continues until
                        // stopped is set.
                        startAnimation();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });


            animatorSet.start();
        }
    }


    public static class CircleView extends View {

        Paint paint;
        RectF bounds;
        float progress;
        int strokeWidth = 2;
        int circleColor = Color.parseColor("#ffffff");

        public CircleView(Context context) {
            super(context);
            initBounds();

        }

        public CircleView(Context context, AttributeSet attrs) {
            super(context, attrs);
            initBounds();
        }

        public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initBounds();
        }

        public void initBounds() {
            bounds = new RectF();

        }

        @Override
        protected void onDraw(Canvas canvas) {
            int width = getWidth();
            // Integer division: a 100 px wide view gives 50 - 1 = 49, so the circle spans 1 to 99
            // and the stroke stays inside. Only the width is used, so the view is treated as
            // square.
            float radius = (width / 2) - (strokeWidth / 2);

            // 画圈
            paint = new Paint();
            paint.setColor(circleColor);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setAntiAlias(true);
            paint.setStrokeCap(Paint.Cap.ROUND);

            bounds.set((width / 2) - radius, (width / 2) - radius, (width / 2) + radius, (width / 2) + radius);

            // Below 50 the sweep is 7.2 degrees per unit and the start is 270 minus the sweep, so
            // the arc always ends at the top and grows counterclockwise. At 25 it starts at 90 and
            // sweeps 180.
            if (progress < 50) {
                canvas.drawArc(bounds, 360 - (360 * (progress*2) / 100) - 90, (360 * (progress*2) / 100), false, paint);
            } else if (progress < 99) {
                // From 50 upward the arc starts at the top and its clockwise sweep shrinks: at 75
                // it is 360 - 180 = 180 degrees. At 99 and above nothing is drawn, so each cycle
                // ends on an empty ring.
                canvas.drawArc(bounds, -90, 360 - (360 *(progress%50) * 2/ 100), false, paint);

            }
        }

        public void setCircleColor(String color) {
            // Color.parseColor throws IllegalArgumentException for strings it cannot parse. No
            // redraw is requested, so the new color appears at the next draw.
            circleColor = Color.parseColor(color);
        }

        public void setProgress(float progress) {
            this.progress = progress;
            // The progress animator calls this on each frame through the "progress" property name;
            // invalidate() schedules the redraw.
            invalidate();
        }
    }
}
