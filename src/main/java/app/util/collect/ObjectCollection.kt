/*
 * Abstract read-only collection of Any elements whose size, iteration and lookups come from
 * subclasses.
 */
package app.util.collect

public abstract class ObjectCollection : Collection<Any>
