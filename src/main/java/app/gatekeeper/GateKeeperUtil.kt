/*
 * Declares an empty singleton object with no members.
 */
package app.gatekeeper

internal object GateKeeperUtil
