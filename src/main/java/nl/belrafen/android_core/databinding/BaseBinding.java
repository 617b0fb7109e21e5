/*
 * Declares the data-binding base class for the R.layout.base layout. It holds a bindable lifecycle
 * owner and a bindable view model, and subclasses implement their setters. Static factories
 * inflate or bind that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated overloads, which call ViewDataBinding
 * with the layout id.
 */
package nl.belrafen.android_core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import nl.belrafen.android_core.R;
import nl.belrafen.android_core.viewModel.BaseViewModel;

public abstract class BaseBinding extends ViewDataBinding {

    /* variables */

    @Bindable
    protected LifecycleOwner mLifecycle;

    /**
     * Subclasses decide how the value is stored, but getLifecycle reads mLifecycle directly, so an
     * implementation that never assigns that field leaves the getter returning null.
     */
    public abstract void setLifecycle(@Nullable LifecycleOwner lifecycle);

    @Nullable
    public LifecycleOwner getLifecycle() {
        return mLifecycle;
    }

    @Bindable
    protected BaseViewModel mVm;

    /**
     * Same rule as setLifecycle: getVm returns mVm, so an override must assign that field for the
     * getter to see the new view model.
     */
    public abstract void setVm(@Nullable BaseViewModel vm);

    @Nullable
    public BaseViewModel getVm() {
        return this.mVm;
    }

    /* end variables */

    /* control/data-less */

    protected BaseBinding(final Object component, final View rootView, final int localFieldCount) {
        super(component, rootView, localFieldCount);
    }

    @NonNull
    public static BaseBinding inflate(@NonNull final LayoutInflater inflater,
                                      @Nullable final ViewGroup parent,
                                      final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BaseBinding inflate(@NonNull final LayoutInflater inflater,
                                      @Nullable final ViewGroup parent,
                                      final boolean attachToParent,
                                      @Nullable final Object component) {
        // With attachToParent false the inflated root is not added to parent; parent, which may be
        // null, is still passed along with the flag.
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.base, parent, attachToParent, component);
    }

    @NonNull
    public static BaseBinding inflate(@NonNull final LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static BaseBinding inflate(@NonNull final LayoutInflater inflater,
                                      @Nullable final Object component) {
        // Passes a null parent and false, so the root is inflated without being attached to any
        // view group.
        return ViewDataBinding
                .inflateInternal(inflater, R.layout.base, null, false, component);
    }

    public static BaseBinding bind(@NonNull final View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static BaseBinding bind(@NonNull final View view,
                                   @Nullable final Object component) {
        // The cast assumes the binding made for R.layout.base is a BaseBinding subclass; otherwise
        // it throws ClassCastException.
        return (BaseBinding) bind(component, view, R.layout.base);
    }

    /* end control/data-less */

}
