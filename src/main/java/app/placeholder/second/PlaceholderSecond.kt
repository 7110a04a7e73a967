/*
 * Declares PlaceholderSecond with one empty nested class; neither holds any state.
 */
package app.placeholder.second

class PlaceholderSecond {
    class PlaceholderSecondNested
}
