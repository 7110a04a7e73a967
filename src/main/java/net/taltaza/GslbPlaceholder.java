/*
 * Declares an empty, non-final class with no fields or methods.
 */
package net.taltaza;

public class GslbPlaceholder {}
