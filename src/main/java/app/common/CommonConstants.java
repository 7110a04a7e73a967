/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.common;

public final class CommonConstants {
}
