package floatcallback;

import android.view.MotionEvent;
import android.view.View;

/**
 * Events of a float made by floating.FlagStore.
 */
public interface FloatCallback {
    /** After creation: show is true with the float's view, or false with the reason and a null view. */
    void onCreated(boolean show, String msg, View view);

    void onTouch(View view, MotionEvent event);

    void onDrag(View view, MotionEvent event);

    void onDragEnd(View view);

    void onHide(View view);

    void onShow(View view);

    void dismiss();
}
