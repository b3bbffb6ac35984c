/*
 * Runnable that, whenever run, calls Ecosystem.dispatchDataChanged on whatever thread executes it.
 */
package com.garvolor.app.eco;

public final class EcosystemRunnable implements Runnable {
    @Override
    public final void run() {
        Ecosystem.dispatchDataChanged();
    }
}
