/*
 * Pair of a group type and a group id, compared by both fields.
 */
package app.service.wrapper

data class GroupTypeWrapper(val groupType: Long, val groupId: Long) {
}
