/*
 * Holds only the Type annotation; the class cannot be instantiated.
 */
package sdk.account.api;

/**
 * Account kinds; Type marks an int that holds a third-party app id (see ApkUtils).
 */
public final class AccountType {
    private AccountType() {
    }

    public @interface Type {
    }
}
