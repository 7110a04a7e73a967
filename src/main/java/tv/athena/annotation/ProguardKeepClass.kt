/*
 * Marks classes or annotations; it is kept in bytecode but is not visible to runtime reflection.
 */
package tv.athena.annotation

/**
 * 被该注解修饰的类不进行混淆处理
 */
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.ANNOTATION_CLASS
)
@Retention(AnnotationRetention.BINARY)
annotation class ProguardKeepClass
