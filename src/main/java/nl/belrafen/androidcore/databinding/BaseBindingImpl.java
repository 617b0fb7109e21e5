/*
 * Binding for the base layout, whose root FrameLayout binds no expression. Setting lifecycle or vm
 * stores the value in the inherited field, sets a dirty bit under the lock, notifies observers and
 * requests a rebind. invalidateAll replaces the bits with 0x4. hasPendingBindings reports true
 * while any bit is set, and executeBindings only clears them.
 */
package nl.belrafen.androidcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import nl.belrafen.androidcore.BR;
import nl.belrafen.androidcore.viewModel.BaseViewModel;

public class BaseBindingImpl extends BaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public BaseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a one-slot array from the root with no includes or id map, so slot 0 holds
    // the root view that the next constructor casts to FrameLayout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private BaseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (FrameLayout) bindings[0];
    // The layout tag has done its job for mapBindings, and setRootTag then stores this binding on
    // the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites any pending 0x1 (lifecycle) or 0x2 (vm) bits with 0x4; any nonzero value counts
      // as pending.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Ids other than lifecycle and vm, such as BR._all, return false and set nothing.
    if (BR.lifecycle == variableId) {
      // A value of another type throws ClassCastException from the cast; null passes through.
      setLifecycle((LifecycleOwner) variable);
    } else if (BR.vm == variableId) {
      setVm((BaseViewModel) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setLifecycle(@Nullable LifecycleOwner Lifecycle) {
    this.mLifecycle = Lifecycle;
    synchronized(this) {
      // Set under the same lock that executeBindings uses to clear the bits.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.lifecycle);
    super.requestRebind();
  }

  public void setVm(@Nullable BaseViewModel Vm) {
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.vm);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing every bit makes hasPendingBindings false until a setter or invalidateAll runs
      // again.
      mDirtyFlags = 0;
    }
    // no views bind an expression
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
