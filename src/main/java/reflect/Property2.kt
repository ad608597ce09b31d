package reflect

/**
 * A [Property1] that is also a [PropertyBase].
 * @param T the type of receiver.
 * @param V the type of property value.
 */
public interface Property2<T, out V> : Property1<T, V>, PropertyBase<V>
