/*
 * Declares a marker annotation that is kept only in source and dropped at compile time.
 */
package app.annotation

@Retention(AnnotationRetention.SOURCE)
@Target
internal annotation class SourceRetainedMarker
