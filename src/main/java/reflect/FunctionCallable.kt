package reflect

/**
 * A [Callable] that is also a [Function], adding flags for modifiers that only functions carry.
 */
public interface FunctionCallable<out R> : Callable<R>, Function<R> {
    /** `true` if this function has `suspend` modifier. */
    override val isSuspend: Boolean

    /** Whether this function has `external` modifier, meaning that it is implemented not in Kotlin. */
    public val isExternal: Boolean

    /** Whether this function has `infix` modifier. */
    public val isInfix: Boolean

    /** Whether this function has `inline` modifier. */
    public val isInline: Boolean

    /** Whether this function has `operator` modifier. */
    public val isOperator: Boolean
}
