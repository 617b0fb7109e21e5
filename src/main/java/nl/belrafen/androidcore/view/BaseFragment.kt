/*
 * Base fragment that follows the dialog variant's flow without dialog settings: it inflates a
 * data-binding layout and calls handleArguments, provideBindingVariables and setupListeners in
 * that order across onCreate, onCreateView and onViewCreated. Each resume reports a screen-view
 * analytics event when screenName is set, and navigation goes through the NavController of the
 * enclosing nav host.
 */
package nl.belrafen.androidcore.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.analytics.FirebaseAnalytics
import nl.belrafen.androidcore.BR

abstract class BaseFragment<B : ViewDataBinding> constructor(
    @LayoutRes private val layoutId: Int
) : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var binding: B

    protected open val screenName: String? = null

    protected val firebase: FirebaseAnalytics
        get() = FirebaseAnalytics.getInstance(requireContext())

    /**
     * findNavController walks up the parent fragments, so this fragment must sit inside a
     * NavHostFragment, otherwise it throws.
     */
    protected val navController: NavController
        get() = NavHostFragment.findNavController(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleArguments(arguments)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        binding.run {
            lifecycleOwner = viewLifecycleOwner
            setVariable(BR.lifecycle, this@BaseFragment)
            provideBindingVariables(this)
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    override fun onResume() {
        // Logged on resume rather than on create, so coming back to this fragment from another
        // screen counts as a new visit.
        super.onResume()
        logScreenVisit()
    }

    private fun logScreenVisit() {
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
