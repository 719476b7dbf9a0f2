/*
 * Puts one builder's view on screen as an overlay, drags it on touch and, without desktop show,
 * takes it off while no screen of the app is started; the real IFloatWindow is abstract and also
 * offers hide, isShowing and position getters, while this stub has only show and a package-private
 * dismiss.
 */
package com.yhao.floatwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * Stand-in for com.yhao.floatwindow.IFloatWindow (see FloatWindow): one overlay window around the
 * builder's view.
 */
public class IFloatWindow {

    private final FloatWindow.Builder b;
    private final WindowManager wm;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean shown;
    private boolean attached;
    // Windows are built from a screen on view, so one started screen is counted from the outset.
    private int startedActivities = 1;

    IFloatWindow(FloatWindow.Builder b) {
        this.b = b;
        wm = (WindowManager) b.context.getSystemService(Context.WINDOW_SERVICE);
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = b.width;
        params.height = b.height;
        params.x = b.x;
        params.y = b.y;
        if (b.moveType != 0) {
            b.view.setOnTouchListener(new DragListener());
        }
        if (!b.desktopShow) {
            ((Application) b.context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(new ForegroundListener());
        }
    }

    /** Adds the view to the screen; a window already on it stays as it is. */
    public void show() {
        shown = true;
        attach();
    }

    void dismiss() {
        shown = false;
        detach();
    }

    private void attach() {
        if (!attached) {
            wm.addView(b.view, params);
            attached = true;
        }
    }

    private void detach() {
        if (attached) {
            wm.removeView(b.view);
            attached = false;
        }
    }

    private class DragListener implements View.OnTouchListener {
        private float lastX;
        private float lastY;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && attached) {
                params.x += (int) (event.getRawX() - lastX);
                params.y += (int) (event.getRawY() - lastY);
                wm.updateViewLayout(b.view, params);
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        }
    }

    /** Without desktop show the window leaves the screen while none of the app's screens is started. */
    private class ForegroundListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedActivities++;
            if (shown) {
                attach();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedActivities = Math.max(0, startedActivities - 1);
            if (startedActivities == 0) {
                detach();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
