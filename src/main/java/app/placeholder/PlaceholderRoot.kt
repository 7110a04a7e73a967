/*
 * Declares the empty class PlaceholderRoot, which has no members or state.
 */
package app.placeholder

class PlaceholderRoot
