/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.extra;

public final class ExtraHolder {
}
