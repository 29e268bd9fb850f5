package floatmode;

/**
 * Where a float settles after a drag: RESULT_HORIZONTAL = at the nearer left or right edge.
 */
public enum FloatLayoutMode {
    RESULT_HORIZONTAL
}
