/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.general;

public final class GeneralHolder {
}
