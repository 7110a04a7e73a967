/*
 * Declares an empty final class with no fields, methods or supertype.
 */
package app.login.channel;

public final class ChannelConstants {
}
