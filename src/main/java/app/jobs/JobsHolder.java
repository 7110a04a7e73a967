/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package app.jobs;

public final class JobsHolder {
}
