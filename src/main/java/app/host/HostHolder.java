/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.host;

public final class HostHolder {
}
