/*
 * Given the interface's Class, it returns the object that implements it.
 */
package tv.athena.core.axis;

/**
 * Builds the service for one interface; AxisCenter finds it as the interface's $$AxisBinder.
 */
public interface AxisProvider<T> {
    T buildAxisPoint(Class<T> clazz);
}
