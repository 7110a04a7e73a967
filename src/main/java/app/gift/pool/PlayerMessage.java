/*
 * Carries an int code plus a static pool slot guarded by sPoolLock; recycle zeroes the code and,
 * while sPoolSize is under 50, stores this instance as sPool.
 */
package app.gift.pool;

public class PlayerMessage {

    public static final Object sPoolLock = new Object();

    public int what;

    public static PlayerMessage sPool;
    public static int sPoolSize = 0;


    public void recycle() {
        what = 0;

        synchronized (sPoolLock) {
            if (sPoolSize < 50) {
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "PlayerMessage{" +
                "what=" + what +
                ", sPoolSize=" + sPoolSize +
                '}';
    }
}
