/*
 * Attaches a square view of the given size to an activity's decor view, starting at defaultTop
 * against the right edge, and adds a touch listener that tells taps from drags. Builder only
 * stores settings until build, which needs the activity, view and size to be set. During a drag
 * the view follows the finger from where it stood at touch-down and stays inside the decor bounds.
 * On release, a tap becomes performClick and a drag, when needNearEdge is set, animates to the
 * nearer side.
 */
package com.cyvilor.weex.utils.debug;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view floating over an activity (on its decor view, so setContentView keeps it) that can be dragged; a tap
 * without a drag is a click. With needNearEdge it settles on the nearer side edge when let go.
 */
public class WXFloatDragView {

    public static class Builder {
        private Activity activity;
        private int defaultTop;
        private boolean needNearEdge;
        private int size;
        private View view;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setDefaultTop(int defaultTop) {
            this.defaultTop = defaultTop;
            return this;
        }

        public Builder setNeedNearEdge(boolean needNearEdge) {
            this.needNearEdge = needNearEdge;
            return this;
        }

        public Builder setSize(int size) {
            this.size = size;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public View build() {
            final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            decor.addView(view, new FrameLayout.LayoutParams(size, size));
            view.setY(defaultTop);
            // Posted because the decor width may still be 0 before layout; the right-edge x is
            // applied once it has been measured.
            decor.post(() -> view.setX(decor.getWidth() - size));
            // Finger movement shorter than this distance in pixels still counts as a tap, so small
            // jitter does not start a drag.
            final int touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            view.setOnTouchListener(new View.OnTouchListener() {
                // Raw screen coordinates are used because the view moves under the finger, which
                // would shift coordinates relative to the view; deltas are always taken from
                // touch-down.
                private float downX, downY, startX, startY;
                private boolean dragged;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getRawX();
                            downY = event.getRawY();
                            startX = v.getX();
                            startY = v.getY();
                            dragged = false;
                            // Consuming DOWN is what makes the view receive the following MOVE and
                            // UP events.
                            return true;
                        case MotionEvent.ACTION_MOVE:
                            float dx = event.getRawX() - downX;
                            float dy = event.getRawY() - downY;
                            // Once dragged is set the slop check is skipped, so tracking continues
                            // even if the finger returns near its start. For example, with a slop
                            // of 8, a move of (5, 5) is 7.07 away and remains a tap.
                            if (!dragged && Math.hypot(dx, dy) < touchSlop) {
                                return true;
                            }
                            dragged = true;
                            v.setX(clamp(startX + dx, decor.getWidth() - size));
                            v.setY(clamp(startY + dy, decor.getHeight() - size));
                            return true;
                        case MotionEvent.ACTION_UP:
                            if (!dragged) {
                                v.performClick();
                            } else if (needNearEdge) {
                                // Compares the view's centre with the decor's centre. With width
                                // 1080 and size 150, x 400 gives centre 475 < 540 and snaps to 0,
                                // while x 500 gives 575 and snaps to 930.
                                boolean left = v.getX() + size / 2f < decor.getWidth() / 2f;
                                v.animate().x(left ? 0 : decor.getWidth() - size).start();
                            }
                            return true;
                        default:
                            // Other actions, CANCEL included, are not consumed and leave the view
                            // where it is.
                            return false;
                    }
                }
            });
            return view;
        }

        private static float clamp(float value, int max) {
            // max is floored at 0 so a decor narrower than the view pins it at 0. With max 930, a
            // value of 1200 gives 930 and a value of -20 gives 0.
            return Math.max(0, Math.min(value, Math.max(0, max)));
        }
    }
}
