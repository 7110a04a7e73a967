/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package app.devicemodel.flutter;

public final class EmptyHolder {
}
