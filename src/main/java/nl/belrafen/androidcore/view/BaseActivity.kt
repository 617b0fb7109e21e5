/*
 * Base activity that sets a data-binding layout as its content and exposes a Koin-provided view
 * model to it. In onCreate the view model is registered as a lifecycle observer before the binding
 * is built, so it follows the activity's lifecycle events; onDestroy unregisters it before the
 * superclass call. Subclasses navigate through the NavController hosted in nav_host_fragment.
 */
package nl.belrafen.androidcore.view

import android.os.Bundle
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import kotlin.reflect.KClass
import nl.belrafen.androidcore.BR
import nl.belrafen.androidcore.R
import nl.belrafen.androidcore.viewModel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel> constructor(
    @LayoutRes private val layoutId: Int,
    viewModelClass: KClass<VM>
) : AppCompatActivity() {

    /**
     * Resolved lazily by Koin, so the first access in onCreate creates or retrieves the instance.
     */
    protected val viewModel by viewModel(viewModelClass)
    protected lateinit var binding: B

    /**
     * Looked up on every access, so it only works after setContentView has placed
     * nav_host_fragment in the layout.
     */
    protected val navController: NavController
        get() = Navigation.findNavController(this, R.id.nav_host_fragment)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycle.addObserver(viewModel)
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.run {
            // Giving the binding a lifecycle owner lets LiveData used in the layout update the
            // views while the activity is active.
            lifecycleOwner = this@BaseActivity
            setVariable(BR.lifecycle, this@BaseActivity)
            setVariable(BR.vm, viewModel)
        }
    }

    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    protected fun navigate(
        @IdRes resId: Int,
        args: Bundle? = null,
        navOptions: NavOptions? = null
    ) = navController.navigate(resId, args, navOptions)

    protected fun navigate(directions: NavDirections, navOptions: NavOptions?  = null) =
        navController.navigate(directions, navOptions)

}
