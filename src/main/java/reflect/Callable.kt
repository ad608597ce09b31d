package reflect

/**
 * A function or property that can be invoked reflectively, where R is the result type of [call]
 * and [callBy].
 */
public interface Callable<out R> : Annotated {
    /** Returns a [TypeRef] instance representing the return type of this callable. */
    public val returnType: TypeRef
    /**
     * Type parameters of this callable, exposed only as plain Any elements.
     */
    public val typeParameters: List<Any>

    /**
     * Calls this callable with the specified [args] as parameters and returns the result.
     */
    public fun call(vararg args: Any?): R

    /**
     * Calls this callable with the parameters given in the [args] map and returns the result.
     */
    public fun callBy(args: Map<Any, Any?>): R

    /** The name of the callable. */
    public val name: String

    /** Parameter objects of this callable, in the relative order in which they should be passed to [call]. */
    public val parameters: List<Any>

    /** The visibility of the callable, or `null` if it has none. */
    public val visibility: Visibility?

    /** Whether the callable is open or abstract, as opposed to final, and can be overridden in subclasses. */
    public val isOpen: Boolean

    /** Whether the callable is abstract. */
    public val isAbstract: Boolean

    /** Whether the callable is final, as opposed to open or abstract, and cannot be overridden in subclasses. */
    public val isFinal: Boolean

    /** Whether the callable is a suspend function. */
    public val isSuspend: Boolean
}
