/*
 * MutableLiveData that is given a value at construction, so reads return a non-null T and writes
 * accept only non-null values.
 */
package nl.belrafen.android_core.liveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

class SafeMutableLiveData<T : Any>(initValue: T) : MutableLiveData<T>() {

    init {
        // Seeds the value so the non-null getValue holds from the first read.
        super.setValue(initValue)
    }

    override fun getValue() = super.getValue()!!

    override fun setValue(value: T) = super.setValue(value)

    override fun postValue(value: T) = super.postValue(value)

    fun observe(owner: LifecycleOwner, body: (T) -> Unit) =
        observe(owner, Observer { body(it) })

}
