package pl.dormezo.mpp.ui.bus.event;

import java.io.Serializable;

/**
 * How the navigation tree follows a shown view. Views opened from within another view keep the
 * tree where it is.
 */
public final class UpdateTreeParameters implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean pathUnchanged;

    private UpdateTreeParameters(boolean pathUnchanged) {
        this.pathUnchanged = pathUnchanged;
    }

    public static UpdateTreeParameters createUnchangedPath() {
        return new UpdateTreeParameters(true);
    }

    public boolean isPathUnchanged() {
        return pathUnchanged;
    }
}
