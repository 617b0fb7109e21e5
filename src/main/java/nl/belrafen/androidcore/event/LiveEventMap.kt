/*
 * Routes events to observers through one SingleLiveEvent per event class, created lazily by
 * whichever of subscribe or publish reaches that class first.
 */
package nl.belrafen.androidcore.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.reflect.KClass

class LiveEventMap {

    private val events = hashMapOf<KClass<out LiveEvent>, SingleLiveEvent<out LiveEvent>>()

    @Synchronized
    fun <T : LiveEvent> subscribe(lifecycleOwner: LifecycleOwner, eventClass: KClass<T>, eventObserver: Observer<T>) {
        ((events[eventClass] as SingleLiveEvent<T>?) ?: initUiEvent(eventClass))
            .observe(lifecycleOwner, eventObserver)
    }

    /**
     * Keyed by the event's runtime class, so subscribers registered under a supertype never
     * receive it.
     */
    @Synchronized
    fun <T : LiveEvent> publish(event: T) {
        ((events[event::class] as SingleLiveEvent<T>?) ?: initUiEvent(event::class))
            .postValue(event)
    }

    /**
     * Stores the new channel so later calls reuse it.
     */
    private fun <T : LiveEvent> initUiEvent(eventClass: KClass<out T>): SingleLiveEvent<T> =
        SingleLiveEvent<T>().apply {
            events[eventClass] = this
        }
}
