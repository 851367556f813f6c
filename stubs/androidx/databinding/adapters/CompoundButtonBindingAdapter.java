/* Stand-in for the data-binding adapters' CompoundButtonBindingAdapter: sets a changed check and reports it to a two-way binding. */
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

public class CompoundButtonBindingAdapter {
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) view.setChecked(checked);
    }

    public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener,
                                    InverseBindingListener attrChange) {
        view.setOnCheckedChangeListener(attrChange == null ? listener : (button, checked) -> {
            if (listener != null) listener.onCheckedChanged(button, checked);
            attrChange.onChange();
        });
    }
}
