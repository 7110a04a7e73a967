/*
 * Declares an empty final class with no declared fields or methods, so it holds no state.
 */
package support.util;

public final class SentinelPair {
}
