package floatmode;

/**
 * Where a float is shown: CURRENT_ACTIVITY = over the content of the activity that shows it, gone with it.
 */
public enum ShowMode {
    CURRENT_ACTIVITY
}
