// Data binding's runtime (not served): the component a binding is made with; no adapters take one here.
package androidx.databinding;

/** What a binding may be given for its binding adapters; none are component-bound here. */
public interface DataBindingComponent {
}
