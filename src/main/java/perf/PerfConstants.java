/*
 * Declares an empty final class holding no constants or members.
 */
package perf;

public final class PerfConstants {
}
