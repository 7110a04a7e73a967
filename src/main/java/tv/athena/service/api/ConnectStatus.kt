/*
 * Maps each connection state to its integer code.
 */
package tv.athena.service.api

/**
 * The service connection's status. From INIT to BINDED, status is the code the channel reports,
 * which is also the ordinal.
 */
enum class ConnectStatus(val status: Int) {
    INIT(0),
    CONNECTING(1),
    CONNECT_TIMEOUT(2),
    CONNECTED(3),
    CLOSED(4),
    CLOSE(5),
    BINDED(6),
    /**
     * UNKNOWN stands outside the 0 to 6 run, so its code is not its ordinal.
     */
    UNKNOWN(-1)
}
