/*
 * Holds one named boolean flag; as a data class, its equality compares both name and value.
 */
package app.gatekeeper

internal data class GateKeeper(val name: String, val value: Boolean)
