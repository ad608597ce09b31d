package reflect

/**
 * Property read without a receiver; it is also invocable as a no-argument function returning V.
 */
public interface Property0<out V> : PropertyBase<V>, () -> V {
    /** The getter of this property. */
    public val getter: Getter<V>

    /**
     * Returns the value of this property.
     */
    public fun get(): V

    /** The underlying property delegate, for a delegated property, or null otherwise. */
    public val delegate: Any?

    /** The getter of this property. */
    public interface Getter<out V> : PropertyBase.Getter<V>, () -> V
}
