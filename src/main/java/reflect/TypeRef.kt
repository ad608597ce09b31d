package reflect

/**
 * A type as [Callable.returnType] reports it.
 */
public interface TypeRef
