/*
 * Declares an empty internal class with no members or behaviour.
 */
package app.prefs

internal class PrefsMarker
