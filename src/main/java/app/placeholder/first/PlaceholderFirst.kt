/*
 * Declares PlaceholderFirst with one empty nested class; neither holds any state.
 */
package app.placeholder.first

class PlaceholderFirst {
    class PlaceholderFirstNested
}
