/*
 * Robolectric tests for view-model events and LiveData. Published events reach subscribers of
 * their exact class once, also when published from a background thread, and are not replayed to
 * late subscribers. The loading flag follows what the view model sets, and SafeMutableLiveData
 * delivers its initial, set and posted values in order. Tests drain the main looper with idle()
 * before asserting.
 */
package nl.belrafen.androidcore

import android.os.Looper.getMainLooper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import nl.belrafen.androidcore.event.LiveEvent
import nl.belrafen.androidcore.liveData.SafeMutableLiveData
import nl.belrafen.androidcore.viewModel.BaseViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/**
 * Child extends Parent so the test can show that a Child does not reach Parent subscribers.
 */
open class Parent : LiveEvent()
class Child : Parent()

class EventViewModel : BaseViewModel() {
    fun load(loading: Boolean) {
        // Writes the backing value read through loading in loadingFollowsWhatTheViewModelSets.
        _loading.value = loading
    }
}

@RunWith(RobolectricTestRunner::class)
class LiveDataTest {

    private val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    private fun idle() = shadowOf(getMainLooper()).idle()

    @Test
    fun publishedEventReachesSubscribersOfItsExactClassOnce() {
        val vm = EventViewModel()
        val parents = mutableListOf<Parent>()
        val children = mutableListOf<Child>()
        vm.subscribe(owner, Parent::class, Observer { parents += it })
        vm.subscribe(owner, Child::class, Observer { children += it })

        val parent = Parent()
        val child = Child()
        vm.publish(parent)
        idle()
        // Publishing from another thread, joined before idle, still reaches the observer on the
        // main thread.
        thread { vm.publish(child) }.join()
        idle()
        assertEquals(listOf(parent), parents)
        assertEquals(listOf(child), children)

        val late = mutableListOf<Parent>()
        // A subscriber added after delivery receives nothing, and the first Parent subscriber is
        // not called again.
        vm.subscribe(owner, Parent::class, Observer { late += it })
        idle()
        assertEquals(emptyList<Parent>(), late)
        assertEquals(listOf(parent), parents)
    }

    @Test
    fun earlierCopyPublishesThroughTheSameEvents() {
        val vm = object : nl.belrafen.android_core.viewModel.BaseViewModel() {}
        val children = mutableListOf<Child>()
        vm.subscribe(owner, Child::class, Observer { children += it })
        val child = Child()
        vm.publish(child)
        idle()
        assertEquals(listOf(child), children)
    }

    @Test
    fun loadingFollowsWhatTheViewModelSets() {
        val vm = EventViewModel()
        // loading is false before any load call.
        assertFalse(vm.loading.value)
        vm.load(true)
        assertTrue(vm.loading.value)
    }

    @Test
    fun safeMutableLiveDataHoldsInitialThenSetValues() {
        val data = SafeMutableLiveData("initial")
        assertEquals("initial", data.value)
        val seen = mutableListOf<String>()
        // The owner is resumed, so the observer gets the initial value as soon as it subscribes.
        data.observe(owner) { seen += it }
        data.value = "set"
        assertEquals("set", data.value)
        // postValue lands through the main looper, so idle() is needed before the posted value is
        // read and observed.
        data.postValue("posted")
        idle()
        assertEquals("posted", data.value)
        assertEquals(listOf("initial", "set", "posted"), seen)
    }
}
