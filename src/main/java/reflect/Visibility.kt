/*
 * Four visibility levels that a Callable reports through its visibility property.
 */
package reflect

public enum class Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE
}
