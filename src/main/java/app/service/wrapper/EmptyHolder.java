/*
 * Declares an empty final class with no fields, methods or behavior.
 */
package app.service.wrapper;

public final class EmptyHolder {
}
