/*
 * Declares an empty final class with no fields or methods.
 */
package net.taltaza;

public final class NetConstants {}
