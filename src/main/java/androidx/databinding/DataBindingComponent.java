package androidx.databinding;

/**
 * Generated per app by the data-binding compiler (empty: the app has no @BindingAdapter instances).
 */
public interface DataBindingComponent {
}
