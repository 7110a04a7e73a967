package app.sly;

/**
 * Empty final class; no constants are declared in it.
 */
public final class SlyConstants {
}
