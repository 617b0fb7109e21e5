/*
 * Base activity that resolves its view model through Koin and inflates a data-binding layout. In
 * onCreate it registers the view model as a lifecycle observer and binds it to the layout, and it
 * unregisters the view model in onDestroy. Navigation helpers forward to the controller of the
 * layout's nav host.
 */
package nl.belrafen.android_core.view

import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import nl.belrafen.androidcore.BR
import nl.belrafen.android_core.R
import nl.belrafen.android_core.viewModel.BaseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.reflect.KClass

abstract class BaseActivity<B : ViewDataBinding, VM : BaseViewModel>(
    @LayoutRes private val layoutId: Int,
    viewModelClass: KClass<VM>
) : AppCompatActivity() {

    protected lateinit var binding: B

    /**
     * Koin dependency injection
     */
    protected val viewModel: VM by viewModel(viewModelClass)

    /**
     * Looked up on every access, so it works only after onCreate has set a layout that contains
     * R.id.nav_host_fragment.
     */
    protected val navController: NavController get() = Navigation.findNavController(this, R.id.nav_host_fragment)

    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // First access to the lazy Koin delegate creates the view model here. onDestroy removes it
        // again.
        lifecycle.addObserver(viewModel)
        binding = DataBindingUtil.setContentView(this, layoutId)
        binding.apply {
            lifecycleOwner = this@BaseActivity
            // The layout must declare variables named lifecycle and vm. Otherwise setVariable
            // returns false and nothing is bound.
            setVariable(BR.lifecycle, this@BaseActivity)
            setVariable(BR.vm, viewModel)
        }
    }

    @CallSuper
    override fun onDestroy() {
        lifecycle.removeObserver(viewModel)
        super.onDestroy()
    }

    /**
     * Each overload calls navController, so it inherits that property's requirement that the
     * content view is already set.
     */
    protected fun navigate(
        @IdRes resId: Int,
        args: Bundle? = null,
        navOptions: NavOptions? = null
    ) = navController.navigate(resId, args, navOptions)


    protected fun navigate(
        directions: NavDirections,
        navOptions: NavOptions? = null
    ) = navController.navigate(directions, navOptions)
}
