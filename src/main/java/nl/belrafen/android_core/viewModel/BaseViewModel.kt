package nl.belrafen.android_core.viewModel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import nl.belrafen.androidcore.event.LiveEvent
import nl.belrafen.android_core.event.LiveEventMap
import kotlin.reflect.KClass

/**
 * Custom ViewModel class
 *
 * This class is observed by the [BaseActivity] so the lifecycle
 * methods of this class are mapped to the same methods of the View
 */
abstract class BaseViewModel : ViewModel(), LifecycleObserver {

    /**
     * Each view model keeps its own event map, so events never cross between view models.
     */
    private val liveEventMap = LiveEventMap()

    /**
     * Function to subscribe to a LiveEvent. This function can be used from the view & viewModel to
     * start observing a LiveEvent.
     */
    fun <T : LiveEvent> subscribe(
        lifecycleOwner: LifecycleOwner, eventClass: KClass<T>, eventObserver: Observer<T>
    ) = liveEventMap.subscribe(lifecycleOwner, eventClass, eventObserver)

    /**
     * Function to post a new LiveEvent. This function can be used from the viewModel to notify
     * that a LiveEvent has occurred
     */
    fun <T : LiveEvent> publish(event: T) =
        liveEventMap.publish(event)

}
