/*
 * Adds a Koin-provided view model to the data-binding dialog fragment. The view model observes
 * this fragment's lifecycle from onCreate to onDestroy and is bound to the layout as the vm
 * variable.
 */
package nl.belrafen.androidcore.view

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import kotlin.reflect.KClass
import nl.belrafen.androidcore.BR
import nl.belrafen.androidcore.event.LiveEvent
import nl.belrafen.androidcore.viewModel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseVMDialogFragment<B : ViewDataBinding, VM : BaseViewModel> constructor(
    @LayoutRes private val layoutId: Int,
    private val viewModelClass: KClass<VM>,
    private val cancellable:  Boolean = true
) : BaseDialogFragment<B>(layoutId, cancellable) {

    protected open val viewModel by viewModel(viewModelClass)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
    }

    override fun provideBindingVariables(binding: B) {
        super.provideBindingVariables(binding)
        // Called from onCreateView after the base hook, by which point onCreate has already
        // resolved the view model.
        binding.setVariable(BR.vm, viewModel)
    }

    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    protected fun <T : LiveEvent> subscribe(eventClass: KClass<T>, eventObserver: (T) -> Unit) {
        // Adapts the typed callback to the view model's subscribe, with this fragment as owner.
        viewModel.subscribe(this, eventClass) { eventObserver(it) }
    }
}
