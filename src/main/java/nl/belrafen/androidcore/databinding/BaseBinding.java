/*
 * Data-binding class for the base layout, exposing a lifecycle owner and a BaseViewModel as
 * bindable variables whose getters read protected fields that the abstract setters of a concrete
 * subclass fill. Static inflate overloads build the view from R.layout.base, and bind overloads
 * wrap an existing view; the overloads without a component pass DataBindingUtil's default one to
 * the deprecated variants.
 */
package nl.belrafen.androidcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import nl.belrafen.androidcore.R;
import nl.belrafen.androidcore.viewModel.BaseViewModel;

public abstract class BaseBinding extends ViewDataBinding {
  @Bindable
  protected LifecycleOwner mLifecycle;

  @Bindable
  protected BaseViewModel mVm;

  protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * Abstract, so each concrete binding decides how the new value reaches mLifecycle and the bound
   * views.
   */
  public abstract void setLifecycle(@Nullable LifecycleOwner lifecycle);

  @Nullable
  public LifecycleOwner getLifecycle() {
    return mLifecycle;
  }

  public abstract void setVm(@Nullable BaseViewModel vm);

  @Nullable
  public BaseViewModel getVm() {
    return mVm;
  }

  @NonNull
  public static BaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component, so this and the deprecated overload inflate
    // the same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    return ViewDataBinding.<BaseBinding>inflateInternal(inflater, R.layout.base, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static BaseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static BaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    // Passing a null parent and false leaves the inflated view unattached; the caller must add it
    // to a hierarchy.
    return ViewDataBinding.<BaseBinding>inflateInternal(inflater, R.layout.base, null, false, bindingComponent);
  }

  public static BaseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BaseBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    // The cast holds only because the view is bound against R.layout.base.
    return (BaseBinding)bind(bindingComponent, view, R.layout.base);
  }
}
