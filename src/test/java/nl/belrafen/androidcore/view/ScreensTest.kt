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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

class ScreenViewModel : BaseViewModel() {
    val lifecycleEvents = mutableListOf<Lifecycle.Event>()

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onAny(owner: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
        lifecycleEvents += event
    }
}

class Ping : LiveEvent()
class Pong : LiveEvent()

class ScreenActivity : BaseActivity<BaseBinding, ScreenViewModel>(R.layout.base, ScreenViewModel::class) {
    val vm get() = viewModel
    val bound get() = binding
    fun go(resId: Int, args: Bundle?) = navigate(resId, args)
    fun go(directions: NavDirections) = navigate(directions)
}

open class ScreenFragment : BaseFragment<BaseBinding>(R.layout.base) {
    val calls = mutableListOf<String>()
    var name: String? = "home"
    override val screenName get() = name

    override fun handleArguments(arguments: Bundle?) {
        calls += "arguments ${arguments?.getString("k")}"
    }
    override fun provideBindingVariables(binding: BaseBinding) {
        calls += "variables ${binding.lifecycle === this}"
    }
    override fun setupListeners() {
        calls += "listeners"
    }
    fun go(resId: Int, args: Bundle?) = navigate(resId, args)
    fun go(directions: NavDirections) = navigate(directions)
}

class ScreenDialog : BaseDialogFragment<BaseBinding>(R.layout.base, cancellable = false) {
    val calls = mutableListOf<String>()
    override fun handleArguments(arguments: Bundle?) {
        calls += "arguments ${arguments?.getString("k")}"
    }
    override fun provideBindingVariables(binding: BaseBinding) {
        calls += "variables ${binding.lifecycle === this}"
    }
    override fun setupListeners() {
        calls += "listeners"
    }
}

class VMFragment : BaseVMFragment<BaseBinding, ScreenViewModel>(R.layout.base, ScreenViewModel::class) {
    val vm get() = viewModel
    val bound get() = binding
    val pings = mutableListOf<Ping>()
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
        startKoin { modules(module { viewModel { ScreenViewModel() } }) }
        ShadowLog.clear()
    }

    @After
    fun tearDown() {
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
        assertTrue(activity.vm.lifecycleEvents.contains(Lifecycle.Event.ON_RESUME))

        val registry = activity.lifecycle as androidx.lifecycle.LifecycleRegistry
        val observers = registry.observerCount
        controller.pause().stop().destroy()
        assertEquals(observers - 1, registry.observerCount)
    }
}
