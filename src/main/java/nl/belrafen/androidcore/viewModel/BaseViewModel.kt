/*
 * Base view model that is also a lifecycle observer, exposes a read-only loading flag, and routes
 * typed events through a private LiveEventMap via subscribe and publish.
 */
package nl.belrafen.androidcore.viewModel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlin.reflect.KClass
import nl.belrafen.androidcore.event.LiveEvent
import nl.belrafen.androidcore.event.LiveEventMap

/** The basis of a generic ViewModel. */
abstract class BaseViewModel : ViewModel(),
    LifecycleObserver {

    /**
     * Subclasses write the loading state here; outside code sees only the read-only loading view,
     * which starts false.
     */
    protected val _loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    fun <T : LiveEvent> subscribe(
        lifecycleOwner: LifecycleOwner,
        eventClass: KClass<T>,
        eventObserver: Observer<T>
    ) = liveEventMap.subscribe(lifecycleOwner, eventClass, eventObserver)

    fun <T : LiveEvent> publish(event: T) = liveEventMap.publish(event)

    private val liveEventMap = LiveEventMap()
}
