package fanta;

import android.os.Bundle;

/**
 * Holds a versioned state that can be saved to and restored from a {@link Bundle}.
 */
public abstract class StateHolder {
    /**
     * Retrieve of state as {@link Bundle} object.
     *
     * @return the state bundle.
     */
    public abstract Bundle saveState();

    /**
     * Restore state from provider {@link Bundle}.
     *
     * @param bundle the restored bundle.
     */
    public abstract void restoreState(Bundle bundle);

    /**
     * The primary method to get state version.
     *
     * @return the version.
     */
    public abstract int getVersion();

    /**
     * Set version for to state provider
     *
     * @param version the version
     */
    public abstract void setVersion(int version);

    /**
     * Whether the current state is <b>enabled</b>.
     */
    public abstract boolean isEnabled();
}
