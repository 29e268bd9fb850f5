/*
 * Reads the display metrics anew on each call and derives widths and heights from them;
 * saveScreenHeight only stores a given value in the default SPUtils file.
 */
package g4;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.SPUtils;

/**
 * Screen sizes in pixels (the whole display, system bars included) and in dp.
 */
public class ScreenUtils {
    public static final String KEY_SCREEN_HEIGHT = "screen_height";

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // getRealMetrics counts the system bars; without a window manager the resources'
            // metrics are used instead.
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            dm.setTo(context.getResources().getDisplayMetrics());
        }
        return dm;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        DisplayMetrics dm = metrics(context);
        // Pixels over density, truncated: 1080 px at density 2.75 gives 392 dp.
        return (int) (dm.widthPixels / dm.density);
    }

    public static void saveScreenHeight(Context context, int height) {
        SPUtils.getInstance().put(KEY_SCREEN_HEIGHT, height);
    }
}
