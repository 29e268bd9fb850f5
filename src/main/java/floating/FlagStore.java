/*
 * Keeps one static tag-to-frame map shared by the builder, the frames and the static queries.
 * Builder.show() checks the key and the content view, inflates the layout into a new FloatWindow,
 * adds it to the content and registers it; dismiss(tag) and the frame's own detach listener take
 * it out again. Each FloatWindow runs touches through track() from both onInterceptTouchEvent and
 * onTouchEvent, so one drag state serves whether or not a child took the gesture.
 */
package floating;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import floatcallback.FloatCallback;
import floatmode.FloatLayoutMode;
import floatmode.ShowMode;

/**
 * Floating windows over an activity's content, kept by tag: FlagStore.with(activity)...show().
 * A float is its inflated layout in a frame laid over android.R.id.content at the gravity and offset;
 * when draggable it follows the finger (children still get their clicks) and, with RESULT_HORIZONTAL,
 * settles at the nearer side. It goes away with dismiss(tag) or with its activity. Main thread only.
 */
public class FlagStore {
    /**
     * Each entry lives from a successful show() until dismiss(); the map is static, so a key stays
     * taken across activities until its frame is dismissed or detached.
     */
    private static final Map<String, FloatWindow> FLOATS = new HashMap<>();

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static boolean isShowing(String tag) {
        return FLOATS.containsKey(tag);
    }

    /** The float's view (its frame), or null when none has this tag. */
    public static View get(String tag) {
        return FLOATS.get(tag);
    }

    /**
     * The entry is removed before the view because removeView fires the detach listener, which
     * then finds no matching entry and does not call dismiss again, so callback.dismiss() runs
     * once; an unknown tag does nothing.
     */
    public static void dismiss(String tag) {
        FloatWindow window = FLOATS.remove(tag);
        if (window == null) {
            return;
        }
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
        if (window.callback != null) {
            window.callback.dismiss();
        }
    }

    public static class Builder {
        private final Activity activity;
        private int layoutId;
        private ShowMode showMode = ShowMode.CURRENT_ACTIVITY;
        private FloatLayoutMode sideMode;
        private int gravity = Gravity.TOP | Gravity.START;
        private int offsetX;
        private int offsetY;
        private String tag;
        private boolean dragEnable = true;
        private boolean hasEditText;
        private boolean matchWidth;
        private boolean matchHeight;
        private FloatCallback callback;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLayout(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public Builder setShowPattern(ShowMode showMode) {
            this.showMode = showMode;
            return this;
        }

        public Builder setSidePattern(FloatLayoutMode sideMode) {
            this.sideMode = sideMode;
            return this;
        }

        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            this.gravity = gravity;
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setDragEnable(boolean dragEnable) {
            this.dragEnable = dragEnable;
            return this;
        }

        /** Without edit texts the float never takes the focus from the activity's views. */
        public Builder hasEditText(boolean hasEditText) {
            this.hasEditText = hasEditText;
            return this;
        }

        public Builder setMatchParent(boolean width, boolean height) {
            this.matchWidth = width;
            this.matchHeight = height;
            return this;
        }

        public Builder registerCallbacks(FloatCallback callback) {
            this.callback = callback;
            return this;
        }

        public void show() {
            // Without a tag the key is the layout id in decimal, so showing the same layout twice
            // without tags fails the second time with the "is showing" error.
            String key = tag != null ? tag : String.valueOf(layoutId);
            ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            String error = null;
            // A taken key, a zero layout id, a missing content view or any show mode but
            // CURRENT_ACTIVITY is refused; then nothing is inflated or registered and the callback
            // hears onCreated(false, ...).
            if (FLOATS.containsKey(key)) {
                error = "a float with tag " + key + " is showing";
            } else if (layoutId == 0 || content == null || showMode != ShowMode.CURRENT_ACTIVITY) {
                error = "no layout or no activity content";
            }
            if (error != null) {
                if (callback != null) {
                    callback.onCreated(false, error, null);
                }
                return;
            }
            FloatWindow window = new FloatWindow(this, key);
            LayoutInflater.from(activity).inflate(layoutId, window, true);
            // FOCUS_BLOCK_DESCENDANTS keeps the children from taking focus;
            // FOCUS_AFTER_DESCENDANTS lets them be focused.
            window.setDescendantFocusability(hasEditText ? ViewGroup.FOCUS_AFTER_DESCENDANTS : ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            // The offset is a translation on top of the gravity position, so later drags add to it
            // and moveBy clamps against the untranslated layout bounds.
            window.setTranslationX(offsetX);
            window.setTranslationY(offsetY);
            int w = matchWidth ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            int h = matchHeight ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            content.addView(window, new FrameLayout.LayoutParams(w, h, gravity));
            // Registered after addView and before onCreated, so isShowing(key) is already true
            // inside the callback.
            FLOATS.put(key, window);
            if (callback != null) {
                callback.onCreated(true, null, window);
            }
        }
    }

    @SuppressLint("ViewConstructor")
    static class FloatWindow extends FrameLayout {
        final FloatCallback callback;
        private final String tag;
        private final boolean dragEnable;
        private final FloatLayoutMode sideMode;
        private final int touchSlop;
        /**
         * Raw screen coordinates are used because the frame's own coordinates shift as it moves;
         * down is the start for the slop test and last is the previous point for each step.
         */
        private float downX, downY, lastX, lastY;
        private boolean dragging;

        FloatWindow(Builder b, String tag) {
            super(b.activity);
            this.callback = b.callback;
            this.tag = tag;
            this.dragEnable = b.dragEnable;
            this.sideMode = b.sideMode;
            this.touchSlop = ViewConfiguration.get(b.activity).getScaledTouchSlop();
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                // Dismisses only when the map still holds this very frame under its tag, so a
                // frame that dismiss() already removed is left alone.
                @Override
                public void onViewDetachedFromWindow(View v) {
                    // the activity went away with its float
                    if (FLOATS.get(FloatWindow.this.tag) == FloatWindow.this) {
                        dismiss(FloatWindow.this.tag);
                    }
                }
            });
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            if (callback != null) {
                callback.onTouch(this, ev);
            }
            return super.dispatchTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            // Returns false until the slop is passed, so children still get taps; once dragging,
            // true makes the frame take over the gesture and the child receives ACTION_CANCEL.
            return track(ev);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Reached when no child took the gesture or after interception; returning true keeps
            // later events coming here. A DOWN can pass through track() twice, here and in
            // onInterceptTouchEvent, which only sets the same values again.
            track(ev);
            return true;
        }

        /** Follows the finger once it moved past the touch slop; true while dragging. */
        private boolean track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = lastX = ev.getRawX();
                    downY = lastY = ev.getRawY();
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // With dragging off, moves never set dragging, so the frame never intercepts.
                    if (!dragEnable) {
                        break;
                    }
                    // For example, with a slop of 24 px a move of 15 px right and 20 px down is 25
                    // px from the down point and starts the drag.
                    if (!dragging && Math.hypot(ev.getRawX() - downX, ev.getRawY() - downY) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        moveBy(ev.getRawX() - lastX, ev.getRawY() - lastY);
                        if (callback != null) {
                            callback.onDrag(this, ev);
                        }
                    }
                    // Updated on every move, dragging or not, so the distance covered inside the
                    // slop is never applied to the frame.
                    lastX = ev.getRawX();
                    lastY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Ends a drag, lets the frame settle and consumes the UP or CANCEL; a tap that
                    // never dragged falls through and returns false.
                    if (dragging) {
                        dragging = false;
                        settle();
                        return true;
                    }
                    break;
            }
            return dragging;
        }

        private void moveBy(float dx, float dy) {
            View parent = (View) getParent();
            float x = getTranslationX() + dx;
            float y = getTranslationY() + dy;
            // Keeps the frame fully inside its parent: with left 100, right 300 and a parent 1080
            // wide, x stays between -100 and 780.
            x = Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight()));
            y = Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom()));
            setTranslationX(x);
            setTranslationY(y);
        }

        /**
         * The side follows the frame's visual center: with parent width 1080, left 0, width 200
         * and translation 500, the center 600 is past 540, so it animates to 880. onDragEnd is
         * called at once, before the 200 ms animation ends; without RESULT_HORIZONTAL the frame
         * stays where it was dropped.
         */
        private void settle() {
            if (sideMode == FloatLayoutMode.RESULT_HORIZONTAL) {
                int parentWidth = ((View) getParent()).getWidth();
                float center = getLeft() + getTranslationX() + getWidth() / 2f;
                float target = center < parentWidth / 2f ? -getLeft() : parentWidth - getRight();
                animate().translationX(target).setDuration(200).start();
            }
            if (callback != null) {
                callback.onDragEnd(this);
            }
        }
    }
}
