/*
 * Runnable that runs its runnable field on a newly started thread.
 */
package app.login.channel;

public final class LoginThreadStarter implements Runnable {

    public Runnable runnable = null;

    @Override
    public void run() {
        new Thread(this.runnable).start();
    }
}
