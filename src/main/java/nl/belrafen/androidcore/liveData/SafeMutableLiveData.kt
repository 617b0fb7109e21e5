/*
 * A MutableLiveData that gets a value at construction and exposes it as non-null T, plus an
 * observe overload that takes a plain lambda.
 */
package nl.belrafen.androidcore.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SafeMutableLiveData<T : Any>(initValue: T) : MutableLiveData<T>() {
    init {
        value = initValue
    }

    /**
     * The !! relies on init having stored a value before any read.
     */
    override fun getValue(): T = super.getValue()!!

    override fun setValue(value: T) = super.setValue(value)

    fun observe(
        owner: LifecycleOwner,
        body: (T) -> Unit
    ) = observe(owner, Observer { body(it) })

    override fun postValue(value: T) {
        super.postValue(value)
    }

}
