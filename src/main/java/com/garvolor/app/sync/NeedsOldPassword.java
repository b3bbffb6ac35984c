/*
 * Checked exception with a fixed message, raised when synced data can be read only with the
 * previous password.
 */
package com.garvolor.app.sync;

/** Thrown when synced data can only be read with the previous password. */
public final class NeedsOldPassword extends Exception {
    public static final int $stable = 0;

    public NeedsOldPassword() {
        super("Your synced data is locked with your previous Ripple password.");
    }
}
