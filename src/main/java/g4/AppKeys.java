package g4;

/**
 * SPUtils keys shared by several screens.
 */
public class AppKeys {
    /** JSON of the logged-in user's LoginBean. */
    public static final String KEY_USER_INFO = "user_info";
    /** true once the user agreed to the user agreement and privacy policy. */
    public static final String KEY_AGREEMENT = "agreement";
}
