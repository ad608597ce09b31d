package androidx.databinding;

/**
 * What Android's data-binding build step generates for the app (it is not run here): the component
 * that would carry the app's binding adapters; the app declares none.
 */
public interface DataBindingComponent {
}
