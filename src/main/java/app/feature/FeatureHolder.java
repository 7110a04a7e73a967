/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.feature;

public final class FeatureHolder {
}
