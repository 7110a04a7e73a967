/*
 * Declares a source-only marker annotation that can be applied to classes and annotation classes.
 */
package app.annotation

@Retention(AnnotationRetention.SOURCE)
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.ANNOTATION_CLASS
)
internal annotation class TypeMarker
