/*
 * Declares an empty class holding an empty nested Marker class.
 */
package app.marker

class EmptyHolder {
    class Marker
}
