package reflect

/**
 * An element that can carry annotations; the base of [Callable].
 */
public interface Annotated
