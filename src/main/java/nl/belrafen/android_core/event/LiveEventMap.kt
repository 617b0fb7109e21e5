/*
 * Routes event objects to lifecycle-aware observers by keeping one SingleLiveEvent per event
 * class, created lazily by whichever of subscribe or publish comes first. Both methods are
 * synchronized on the map instance, so lookups and creation never interleave.
 */
package nl.belrafen.android_core.event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import nl.belrafen.androidcore.event.LiveEvent
import nl.belrafen.androidcore.event.SingleLiveEvent
import kotlin.reflect.KClass

class LiveEventMap {
    private val events = HashMap<KClass<out LiveEvent>, SingleLiveEvent<out LiveEvent>>()

    @Synchronized
    fun <T : LiveEvent> subscribe(
        lifecycleOwner: LifecycleOwner,
        eventClass: KClass<T>,
        eventObserver: Observer<T>
    ) {
        // Casting is needed because the map's value type loses T. A missing entry is created here,
        // so subscribing before any publish is fine.
        val event = (events[eventClass] as SingleLiveEvent<T>?) ?: initUiEvent(eventClass)
        event.observe(lifecycleOwner, eventObserver)
    }

    @Synchronized
    fun <T : LiveEvent> publish(event: T) {
        // The key is the runtime class, so a subclass event reaches only observers of that exact
        // subclass, never those of its parent.
        val uiEvent = (events[event::class] as SingleLiveEvent<T>?) ?: initUiEvent(event::class)
        uiEvent.postValue(event)
    }

    private fun <T: LiveEvent> initUiEvent(eventClass: KClass<out T>): SingleLiveEvent<T> {
        val uiEvent = SingleLiveEvent<T>()
        events[eventClass] = uiEvent
        return uiEvent
    }
}
