package g4;

import com.blankj.utilcode.util.SPUtils;

/**
 * Config values from the server (yhxy, yszc, hyxy, xzlj, kfdh), kept in their own preferences file.
 */
public class ConfigStore {
    private static final String NAME = "app_config";

    public static void save(String key, String value) {
        SPUtils.getInstance(NAME).put(key, value);
    }

    public static String getString(String key, String def) {
        return SPUtils.getInstance(NAME).getString(key, def);
    }
}
