/*
 * Runnable that removes the entry for key from the holder's count map.
 */
package app.log.counter;

public class CounterRemoveTask implements Runnable {
    public String key;
    public CounterHolder holder;

    @Override
    public void run() {
        CounterHolder.getCounts(holder).remove(key);
    }
}
