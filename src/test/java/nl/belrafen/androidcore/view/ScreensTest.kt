/*
 * Robolectric tests for the base screens. The activity, fragment, dialog and their view-model
 * variants inflate R.layout.base into BaseBinding and run handleArguments, provideBindingVariables
 * and setupListeners in that order. They bind the lifecycle owner and a Koin-provided
 * ScreenViewModel and receive published events by class. Further tests cover navigation by id and
 * by NavDirections from activity and fragment, the screen-view log to FirebaseAnalytics, and
 * BaseBinding's own inflate and bind.
 */
package nl.belrafen.androidcore.view

import android.os.Bundle
import android.os.Looper.getMainLooper
import android.util.Log
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.analytics.FirebaseAnalytics
import nl.belrafen.androidcore.BR
import nl.belrafen.androidcore.R
import nl.belrafen.androidcore.databinding.BaseBinding
import nl.belrafen.androidcore.event.LiveEvent
import nl.belrafen.androidcore.viewModel.BaseViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class ScreenViewModel : BaseViewModel() {
    val lifecycleEvents = mutableListOf<Lifecycle.Event>()

    /**
     * Records each lifecycle event the view model receives, letting tests check that it observes
     * the screen's lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(owner: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
        lifecycleEvents += event
    }
}

/**
 * Two event classes, so a test can show that a Ping subscriber ignores a published Pong.
 */
class Ping : LiveEvent()
class Pong : LiveEvent()

/**
 * Re-exposes the base's viewModel, binding and navigate to the tests.
 */
class ScreenActivity : BaseActivity<BaseBinding, ScreenViewModel>(R.layout.base, ScreenViewModel::class) {
    val vm get() = viewModel
    val bound get() = binding
    fun go(resId: Int, args: Bundle?) = navigate(resId, args)
    fun go(directions: NavDirections) = navigate(directions)
}

class ScreenFragment : BaseFragment<BaseBinding>(R.layout.base) {
    val calls = mutableListOf<String>()
    // only one test logs to FirebaseAnalytics: its instance outlives the test's application
    var name: String? = null
    /**
     * With name left null the fragment produces no screen-view log; only the one named "home"
     * appears.
     */
    override val screenName get() = name
    override fun handleArguments(arguments: Bundle?) { calls += "arguments ${arguments?.getString("k")}" }
    /**
     * Records whether the binding's lifecycle variable is this fragment at the time variables are
     * provided.
     */
    override fun provideBindingVariables(binding: BaseBinding) { calls += "variables ${binding.lifecycle === this}" }
    override fun setupListeners() { calls += "listeners" }
    fun go(resId: Int, args: Bundle?) = navigate(resId, args)
    fun go(directions: NavDirections) = navigate(directions)
}

/**
 * cancellable = false is checked below through back presses and touches outside the dialog.
 */
class ScreenDialog : BaseDialogFragment<BaseBinding>(R.layout.base, cancellable = false) {
    val calls = mutableListOf<String>()
    override fun handleArguments(arguments: Bundle?) { calls += "arguments ${arguments?.getString("k")}" }
    override fun provideBindingVariables(binding: BaseBinding) { calls += "variables ${binding.lifecycle === this}" }
    override fun setupListeners() { calls += "listeners" }
}

class VMFragment : BaseVMFragment<BaseBinding, ScreenViewModel>(R.layout.base, ScreenViewModel::class) {
    val vm get() = viewModel
    val bound get() = binding
    val pings = mutableListOf<Ping>()
    /**
     * Subscribes to Ping only, so a Pong published to the same view model must not arrive.
     */
    override fun setupListeners() = subscribe(Ping::class) { pings += it }
}

class VMDialog : BaseVMDialogFragment<BaseBinding, ScreenViewModel>(R.layout.base, ScreenViewModel::class) {
    val vm get() = viewModel
    val bound get() = binding
    val pings = mutableListOf<Ping>()
    override fun setupListeners() = subscribe(Ping::class) { pings += it }
}

@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    @Before
    fun setUp() {
        // Each test starts a fresh Koin context whose module creates the ScreenViewModel that the
        // screens receive.
        startKoin { modules(module { viewModel { ScreenViewModel() } }) }
    }

    @After
    fun tearDown() {
        // Stopping Koin lets the next setUp start it again without an already-started error.
        stopKoin()
    }

    private fun idle() = shadowOf(getMainLooper()).idle()

    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun activityBindsBaseLayoutWithKoinViewModel() {
        val controller = Robolectric.buildActivity(ScreenActivity::class.java).setup()
        val activity = controller.get()
        val binding = activity.bound

        assertSame(activity, binding.lifecycleOwner)
        assertSame(activity, binding.lifecycle)
        assertSame(activity.vm, binding.vm)
        // The view model saw ON_RESUME, so it observes the activity's lifecycle.
        assertTrue(activity.vm.lifecycleEvents.contains(Lifecycle.Event.ON_RESUME))

        val registry = activity.lifecycle as androidx.lifecycle.LifecycleRegistry
        val observers = registry.observerCount
        controller.pause().stop().destroy()
        // After destruction the activity's registry holds exactly one observer fewer.
        assertEquals(observers - 1, registry.observerCount)
    }

    @Test
    fun fragmentRunsHooksInOrderAndLogsScreenViewToFirebase() {
        // Making the FA tag loggable at VERBOSE lets ShadowLog keep the analytics messages
        // searched for below.
        ShadowLog.setLoggable("FA", Log.VERBOSE)
        FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication())
        val activity = host()
        val unnamed = ScreenFragment()
        val named = ScreenFragment().apply { arguments = bundleOf("k" to "v"); name = "home" }
        for (fragment in listOf(unnamed, named)) {
            // commitNow runs each fragment's hooks synchronously, before the call lists are
            // checked.
            activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        }
        assertEquals(listOf("arguments null", "variables true", "listeners"), unnamed.calls)
        assertEquals(listOf("arguments v", "variables true", "listeners"), named.calls)

        // FirebaseAnalytics logs on its own worker thread, in the order of the events
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, sleeping 50 ms and draining the main looper each round,
        // until a screen-view line appears.
        while (screenViews().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
            idle()
        }
        // Only the named fragment logs a screen view, and its class is reported as the host
        // AppCompatActivity.
        assertEquals(listOf("Logging screen view with name, class: home, AppCompatActivity"), screenViews())
    }

    /**
     * Keeps the FA messages that mention a screen view.
     */
    private fun screenViews() = ShadowLog.getLogsForTag("FA").map { it.msg }.filter { "screen view" in it }

    @Test
    fun dialogRunsHooksInOrderAndIsNotCancellable() {
        val dialog = ScreenDialog().apply { arguments = bundleOf("k" to "v") }
        dialog.show(host().supportFragmentManager, "dialog")
        idle()

        assertEquals(listOf("arguments v", "variables true", "listeners"), dialog.calls)
        assertTrue(dialog.requireDialog().isShowing)
        assertFalse(shadowOf(dialog.requireDialog()).isCancelable)
        assertFalse(shadowOf(dialog.requireDialog()).isCancelableOnTouchOutside)
        // A back press on the non-cancellable dialog leaves it showing.
        dialog.requireDialog().onBackPressed()
        idle()
        assertTrue(dialog.requireDialog().isShowing)
    }

    @Test
    fun vmScreensBindTheirViewModelAndReceiveTheirEvents() {
        val activity = host()
        val fragment = VMFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val dialog = VMDialog()
        dialog.show(activity.supportFragmentManager, "dialog")
        idle()

        // The same checks run on the fragment and the dialog, each with its own view model and
        // ping list.
        for ((vm, binding, pings) in listOf(
            Triple(fragment.vm, fragment.bound, fragment.pings),
            Triple(dialog.vm, dialog.bound, dialog.pings)
        )) {
            assertSame(vm, binding.vm)
            assertTrue(vm.lifecycleEvents.contains(Lifecycle.Event.ON_RESUME))
            val ping = Ping()
            vm.publish(Pong())
            // Pong goes first and is skipped by the Ping subscriber, so only the ping is
            // collected.
            vm.publish(ping)
            idle()
            assertEquals(listOf(ping), pings)
        }
    }

    @Test
    fun navigatesFromActivityAndFragment() {
        val activity = Robolectric.buildActivity(ScreenActivity::class.java).setup().get()
        (activity.bound.root as FrameLayout).addView(FrameLayout(activity).apply { id = R.id.nav_host_fragment })
        // The NavHostFragment goes into the container added to the bound root with id
        // nav_host_fragment.
        val host = NavHostFragment()
        activity.supportFragmentManager.beginTransaction().add(R.id.nav_host_fragment, host).commitNow()
        val provider = host.navController.navigatorProvider
        val fragments = provider.getNavigator(FragmentNavigator::class.java)
        // Destinations 1, 2 and 3 are all ScreenFragment, starting at 1; the directions below use
        // the destination id as the action id.
        host.navController.graph = NavGraph(provider.getNavigator(NavGraphNavigator::class.java)).apply {
            for (destination in 1..3) addDestination(FragmentNavigator.Destination(fragments).apply {
                id = destination
                className = ScreenFragment::class.java.name
            })
            startDestination = 1
        }
        idle()
        // Builds NavDirections whose action id is the destination id and whose arguments carry k =
        // "directions".
        val directions = { destination: Int ->
            object : NavDirections {
                override fun getActionId() = destination
                override fun getArguments() = bundleOf("k" to "directions")
            }
        }
        // Drains the looper, then checks the destination id and k argument of the current back
        // stack entry.
        fun arrived(destination: Int, argument: String) {
            idle()
            val entry = host.navController.currentBackStackEntry!!
            assertEquals(destination, entry.destination.id)
            assertEquals(argument, entry.arguments?.getString("k"))
        }

        activity.go(2, bundleOf("k" to "activity"))
        arrived(2, "activity")
        activity.go(directions(3))
        arrived(3, "directions")
        // The fragment now shown at destination 3 is the host's primary navigation fragment, and
        // it navigates from itself.
        val fragment = host.childFragmentManager.primaryNavigationFragment as ScreenFragment
        fragment.go(1, bundleOf("k" to "fragment"))
        arrived(1, "fragment")
        (host.childFragmentManager.primaryNavigationFragment as ScreenFragment).go(directions(2))
        arrived(2, "directions")
    }

    @Test
    fun baseBindingInflatesAndBindsTheBaseLayout() {
        val activity = host()
        val vm = ScreenViewModel()
        // After inflate, vm and lifecycle set through the properties read back as the same
        // objects.
        val inflated = BaseBinding.inflate(activity.layoutInflater)
        inflated.vm = vm
        inflated.lifecycle = activity
        assertSame(vm, inflated.vm)
        assertSame(activity, inflated.lifecycle)

        // bind on a freshly inflated base view starts with no vm.
        val bound = BaseBinding.bind(activity.layoutInflater.inflate(R.layout.base, null))
        assertNull(bound.vm)
        assertTrue(bound.setVariable(BR.vm, vm))
        // BR._all is not a settable variable, so setVariable returns false and vm keeps the value
        // from the previous call.
        assertFalse(bound.setVariable(BR._all, vm))
        assertSame(vm, bound.vm)
    }
}
