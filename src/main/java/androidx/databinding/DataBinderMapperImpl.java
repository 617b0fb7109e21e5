/*
 * Maps the single layout R.layout.base to its generated binding and translates BR ids to their
 * names. getDataBinder and getLayoutId both recognise only the tag "layout/base_0". Any other
 * layout id gives null from getDataBinder, and any other tag gives 0 from getLayoutId.
 */
package androidx.databinding;

import android.view.View;

import nl.belrafen.androidcore.BR;
import nl.belrafen.androidcore.R;
import nl.belrafen.androidcore.databinding.BaseBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For the base layout, a missing or different tag throws. Only an unrecognised layout id
    // returns null.
    if (layoutId == R.layout.base) {
      final Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      if ("layout/base_0".equals(tag)) {
        return new BaseBindingImpl(component, view);
      }
      throw new IllegalArgumentException("The tag for base is invalid. Received: " + tag);
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // no layout of this project has a <merge> root
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    return "layout/base_0".equals(tag) ? R.layout.base : 0;
  }

  @Override
  public String convertBrIdToString(int localId) {
    switch (localId) {
      case BR._all: return "_all";
      case BR.lifecycle: return "lifecycle";
      case BR.vm: return "vm";
      default: return null;
    }
  }
}
