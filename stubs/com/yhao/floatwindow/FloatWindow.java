/*
 * Builds overlay windows from a given view and keeps each under its tag until destroy; the real
 * Builder also accepts a layout id, activity filters and move styles, none of which this stub has.
 */
package com.yhao.floatwindow;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the floating-window library com.yhao.floatwindow (yhaolpz/FloatWindow), which is on
 * no Maven repository: a builder that keeps each window under its tag, and the windows added to
 * and removed from the WindowManager as overlays. Only the members the app calls.
 */
public class FloatWindow {

    private static final Map<String, IFloatWindow> windows = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static IFloatWindow get(String tag) {
        return windows.get(tag);
    }

    public static void destroy(String tag) {
        IFloatWindow window = windows.remove(tag);
        if (window != null) {
            window.dismiss();
        }
    }

    public static class Builder {
        final Context context;
        View view;
        int width = -2;
        int height = -2;
        int x;
        int y;
        boolean desktopShow = true;
        /** 0 keeps the window where it is; any other type lets a drag move it. */
        int moveType = 1;
        String tag = "default";

        Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setX(int x) {
            this.x = x;
            return this;
        }

        /** screenType: 0 the screen's width, 1 its height; x is that dimension times ratio. */
        public Builder setX(int screenType, float ratio) {
            this.x = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public Builder setY(int y) {
            this.y = y;
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            this.y = (int) (screenSize(screenType) * ratio);
            return this;
        }

        /** Whether the window stays on screen while the app is in the background. */
        public Builder setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        public void build() {
            if (windows.containsKey(tag)) {
                throw new IllegalArgumentException("a window is already built under the tag " + tag);
            }
            if (view == null) {
                throw new IllegalArgumentException("no view to show");
            }
            windows.put(tag, new IFloatWindow(this));
        }

        private int screenSize(int screenType) {
            if (screenType == 0) {
                return context.getResources().getDisplayMetrics().widthPixels;
            }
            return context.getResources().getDisplayMetrics().heightPixels;
        }
    }
}
