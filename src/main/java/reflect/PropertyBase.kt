package reflect

/**
 * Base for property callables, where V is the value type.
 */
public interface PropertyBase<out V> : Callable<V> {
    /** Whether this property is `const`. */
    public val isConst: Boolean

    /** Whether this property is `lateinit`. */
    public val isLateinit: Boolean

    public interface Getter<out V> : FunctionCallable<V>
}
