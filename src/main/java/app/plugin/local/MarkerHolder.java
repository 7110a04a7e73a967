/*
 * Declares an empty final class with no declared fields or methods, so it holds no state.
 */
package app.plugin.local;

public final class MarkerHolder {
}
