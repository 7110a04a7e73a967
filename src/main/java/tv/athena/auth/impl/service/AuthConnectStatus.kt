/*
 * Connection states with integer codes 0 to 6, and -1 for UNKNOWN.
 */
package tv.athena.auth.impl.service

/**
 * AuthConnectStatus.
 */
enum class AuthConnectStatus(val status: Int) {
    INIT(0),
    CONNECTING(1),
    CONNECT_TIMEOUT(2),
    CONNECTED(3),
    CLOSED(4),
    CLOSE(5),
    BINDED(6),
    UNKNOWN(-1)
}
