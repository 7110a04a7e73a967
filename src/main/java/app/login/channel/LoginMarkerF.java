package app.login.channel;

/**
 * Final empty class with no fields or methods.
 */
public final class LoginMarkerF {
}
