/*
 * A Runnable whose run method does nothing, so running it has no effect.
 */
package app.device;

class IdleTask implements Runnable {

    @Override
    public void run() {
    }
}
