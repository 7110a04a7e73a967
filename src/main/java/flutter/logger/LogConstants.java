/*
 * Declares an empty final class with no fields or methods.
 */
package flutter.logger;

public final class LogConstants {}
