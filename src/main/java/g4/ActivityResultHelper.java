package g4;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import util.ToastUtils;

/**
 * Makes sure a result screen may save into the album: before Android 10 writing into MediaStore
 * needs WRITE_EXTERNAL_STORAGE. The permission is asked when the screen opens; when it is refused
 * for good, the app's settings page is opened, and the answer is checked again on return.
 */
public class ActivityResultHelper {
    public static final int REQUEST_STORAGE = 301;
    public static final int REQUEST_SETTINGS = 302;
    private final Activity activity;

    public ActivityResultHelper(Activity activity) {
        this.activity = activity;
        if (!canSaveToAlbum()) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    public boolean canSaveToAlbum() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void handlePermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE || canSaveToAlbum()) {
            return;
        }
        ToastUtils.show(activity, "未开启存储权限，无法保存到相册");
        if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent, REQUEST_SETTINGS);
        }
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_SETTINGS && !canSaveToAlbum()) {
            ToastUtils.show(activity, "未开启存储权限，无法保存到相册");
        }
    }
}
