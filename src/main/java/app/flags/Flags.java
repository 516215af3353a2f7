package app.flags;

import android.content.res.Resources;

/** Build and device switches the screens read. */
public final class Flags {
    /** A device whose smallest width is at least 600dp is treated as a tablet. */
    public static final boolean IS_TABLET = Resources.getSystem().getConfiguration().smallestScreenWidthDp >= 600;
    /** This is a release build: the about text is shown. */
    public static final boolean VERSION_DEBUG = false;

    /**
     * Constants only. IS_TABLET is fixed when the class loads and does not follow configuration
     * changes.
     */
    private Flags() {
    }
}
