/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.logging;

public final class LoggingHolder {
}
