/**
 * Keeps a boolean guarded by this object's monitor: setSignaled stores it and wakes one waiter,
 * and awaitSignal blocks until the flag is true, rechecking each time it wakes.
 */
public final class WaitFlag {

    public boolean signaled;

    public WaitFlag(final Application app) {

        signaled = false;
    }

    public final synchronized void setSignaled(final boolean status) {

        signaled = status;
        notify();
    }

    public final synchronized boolean awaitSignal(final int millis) {

        while (signaled == false) {
            try {

                wait(millis);

            } catch (final InterruptedException ie) {
            }
        }

        return signaled;
    }
}
