/* Stand-in for the data-binding runtime's DataBindingComponent: the app's bindings use no instance adapters. */
package androidx.databinding;

public interface DataBindingComponent {
}
