/*
 * Declares an empty class with no members.
 */
package app.auth.impl

class AuthConstants {
}
