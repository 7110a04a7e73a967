package app.login.channel;

/**
 * Empty class with no fields or methods, so it carries no state.
 */
public class LoginMarkerE {
}
