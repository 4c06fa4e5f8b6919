package n.h.c.constants;

/**
 * The app's theme colours for views coloured in code.
 */
public class UiTheme {
    /**
     * The app's main colour (#FF5A2D), used for selected and highlighted text and indicators.
     */
    public static final int accentColor = 0xFFFF5A2D;
}
