package app.core.service.model

/**
 * A broadcast group: its type, and its id within the type.
 */
data class GroupItem(val groupType: Long, val groupId: Long)
