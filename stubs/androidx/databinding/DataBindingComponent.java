package androidx.databinding;

/**
 * Stand-in for the data-binding runtime, which no registry serves: the component handed to the
 * bindings. The app sets none, so it stays empty.
 */
public interface DataBindingComponent {
}
