/*
 * Declares an empty internal class with no members.
 */
package permission.executor

internal class ExecutorConstants {

}
