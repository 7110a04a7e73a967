/*
 * Computes a value once on demand and keeps it for later calls.
 */
package revenue.sdk.internal.api.base.common.util;

/** A value made by create() on the first get(), then kept. */
public abstract class LazyValue<T> {
    private T value;

    public abstract T create();

    /**
     * Synchronized so create runs once even when threads race; a null from create is not kept, so
     * create runs again on the next get.
     */
    public synchronized T get() {
        if (value == null) {
            value = create();
        }
        return value;
    }
}
