package reflect

/**
 * Property read from a receiver of type T; it is also invocable as (T) -> V.
 */
public interface Property1<T, out V> : PropertyBase<V>, (T) -> V {
    /** The getter of this property. */
    public val getter: Getter<T, V>

    /**
     * Returns the value of this property for the given [receiver].
     */
    public fun get(receiver: T): V

    /** The getter of this property. */
    public interface Getter<T, out V> : PropertyBase.Getter<V>, (T) -> V
}
