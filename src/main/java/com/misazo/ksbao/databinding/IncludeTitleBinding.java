/*
 * Abstract binding for a title layout with no views or variables; it only forwards its constructor
 * arguments.
 */
package com.misazo.ksbao.databinding;

import android.view.View;
import androidx.databinding.ViewDataBinding;

public abstract class IncludeTitleBinding extends ViewDataBinding {
  protected IncludeTitleBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
