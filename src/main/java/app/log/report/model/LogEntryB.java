/*
 * Declares an empty public class with no fields, methods or supertype.
 */
package app.log.report.model;

public class LogEntryB {
}
