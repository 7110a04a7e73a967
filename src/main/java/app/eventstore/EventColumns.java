/*
 * Column names shared by the event table's schema, its inserts and its queries.
 */
package app.eventstore;

public final class EventColumns {
    public static String idColumn = "id";
    public static String contentColumn = "eventContent";
    public static String timeColumn = "eventTime";
}
