/*
 * Base fragment that injects its view model through Koin, ties it to the fragment's lifecycle from
 * onCreate to onDestroy, exposes it to the layout as the vm binding variable, and lets subclasses
 * subscribe to the view model's events.
 */
package nl.belrafen.androidcore.view

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import kotlin.reflect.KClass
import nl.belrafen.androidcore.BR
import nl.belrafen.androidcore.event.LiveEvent
import nl.belrafen.androidcore.viewModel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/** A base [Fragment] which injects a/the view model and fills [ViewDataBinding]'s vm variable */
abstract class BaseVMFragment<B : ViewDataBinding, VM : BaseViewModel>(
    @LayoutRes layoutId: Int,
    private val viewModelClass: KClass<VM>
) : BaseFragment<B>(layoutId) {

    /** The view model, lazily injected by Koin. */
    protected open val viewModel: VM by viewModel(viewModelClass)

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reading viewModel here triggers the lazy Koin injection and registers the model to
        // receive this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
    }

    @CallSuper
    override fun provideBindingVariables(binding: B) {
        super.provideBindingVariables(binding)
        binding.setVariable(BR.vm, viewModel)
    }

    @CallSuper
    override fun onDestroy() {
        // Removed before super.onDestroy, undoing the registration made in onCreate.
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    protected fun <T : LiveEvent> subscribe(
        eventClass: KClass<T>,
        eventObserver: (T) -> Unit
    ) = viewModel.subscribe(this, eventClass, Observer(eventObserver))

}
