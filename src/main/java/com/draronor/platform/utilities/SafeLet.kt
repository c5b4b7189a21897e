@file:JvmName("SafeLet")

package com.draronor.platform.utilities

/** Runs [block] with both values when neither is null */
inline fun <T1 : Any, T2 : Any, R : Any> safeLet(p1: T1?, p2: T2?, block: (T1, T2) -> R?): R? =
    if (p1 != null && p2 != null) block(p1, p2) else null

/**
 * Both functions erase to the same JVM signature, so the extension needs its own JVM name to avoid
 * a clash.
 */
@JvmName("safeLetWith")
inline fun <T1 : Any, T2 : Any, R : Any> T1?.safeLet(p2: T2?, block: (T1, T2) -> R?): R? =
    safeLet(this, p2, block)
