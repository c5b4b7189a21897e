package com.draronor.android_sdk.utils

/** Base for a companion object that creates its class once, from the first argument it is given:
 * `companion object : SingletonHolder<Manager, Context>(::Manager)` then `Manager.getInstance(context)`
 */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {

    /**
     * Volatile, so the unlocked read sees an instance set by another thread.
     */
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T =
        instance ?: synchronized(this) {
            // Checked again under the lock, so two racing first calls create one instance; later
            // arguments are ignored.
            instance ?: creator(arg).also { instance = it }
        }
}
