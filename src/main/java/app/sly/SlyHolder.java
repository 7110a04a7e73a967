package app.sly;

/**
 * Empty final class that declares no state and no methods.
 */
public final class SlyHolder {
}
