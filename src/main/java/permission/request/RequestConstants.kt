/*
 * Declares an empty internal class in the request package.
 */
package permission.request

internal class RequestConstants {

}
