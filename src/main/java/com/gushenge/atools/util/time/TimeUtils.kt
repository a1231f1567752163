/*
 * Gives the current Unix time in whole seconds as text; the integer division truncates, so 1999 ms
 * reads as "1".
 */
package com.gushenge.atools.util.time

object TimeUtils {
    /** Seconds since the epoch. */
    fun getTimestamp() = (System.currentTimeMillis() / 1000).toString()
}
