/*
 * Base dialog fragment that inflates a data-binding layout and calls subclass hooks at fixed
 * lifecycle points: handleArguments in onCreate, provideBindingVariables while the binding is
 * built in onCreateView, and setupListeners in onViewCreated once the view exists. The cancellable
 * flag drives both back-press cancelling and dismissal on an outside touch. On each resume it logs
 * a screen-view analytics event when a subclass supplies a screenName.
 */
package nl.belrafen.androidcore.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.analytics.FirebaseAnalytics
import nl.belrafen.androidcore.BR

abstract class BaseDialogFragment<B : ViewDataBinding> constructor(
    @LayoutRes private val layoutId: Int,
    private val cancellable:  Boolean = true
) : DialogFragment() {

    protected lateinit var binding: B

    protected open val screenName: String? = null

    /**
     * A fresh lookup on each access; requireContext throws if the fragment is not attached.
     */
    protected val firebase: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(requireContext())

    protected val navController: NavController
        get() = NavHostFragment.findNavController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleArguments(arguments)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // DialogFragment hands its own flag on to the dialog after this returns, so set that one
            this@BaseDialogFragment.isCancelable = cancellable
            setCanceledOnTouchOutside(cancellable)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root view itself.
        binding =
            DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.run {
            lifecycleOwner = this@BaseDialogFragment
            setVariable(BR.lifecycle, this@BaseDialogFragment)
            // Runs after lifecycleOwner and the lifecycle variable are set, so overrides can rely
            // on both.
            provideBindingVariables(this)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        logScreenVisit()
    }

    private fun logScreenVisit() {
        // A null screenName skips logging entirely, so dialogs that do not override it are not
        // reported.
        screenName?.let {
            firebase.logEvent(
                FirebaseAnalytics.Event.SCREEN_VIEW,
                bundleOf(FirebaseAnalytics.Param.SCREEN_NAME to it)
            )
        }
    }

    protected fun navigate(
        @IdRes resId: Int,
        args: Bundle? = null,
        navOptions: NavOptions? = null
    ) = navController.navigate(resId, args, navOptions)

    protected fun navigate(directions: NavDirections, navOptions: NavOptions?  = null) =
        navController.navigate(directions, navOptions)

    open fun provideBindingVariables(binding: B) { }
    open fun handleArguments(arguments: Bundle?) { }
    open fun setupListeners() { }
    open fun onBackPressed() = false
}
