/*
 * Declares an empty public class with no declared fields or methods.
 */
package app.gift.pool;

public class GiftPool {
}
