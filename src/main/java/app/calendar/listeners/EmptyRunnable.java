/*
 * Gives callers a Runnable placeholder; neither the constructor nor run has any effect.
 */
package app.calendar.listeners;

import com.dorvevia.calendar.MainActivity;

/**
 * No-op runnable.
 */
public class EmptyRunnable implements Runnable {
    public EmptyRunnable(MainActivity activity) {
    }

    @Override
    public void run() {
    }
}
