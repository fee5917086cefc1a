package configurations;

/**
 * The colors and icon of a Packard (glow) location bar that a caller styles itself, instead of
 * the bar taking them from the skin. Colors are color values, not resource ids.
 */
public interface GlowBarStyle {
    int getBarBackgroundColor();

    int getBarTextColor();

    /**
     * @return the drawable resource of the location icon.
     */
    int getLocationIconRes();

    int getLocationIconColor();
}
