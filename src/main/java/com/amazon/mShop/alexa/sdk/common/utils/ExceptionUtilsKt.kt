@file:JvmName("ExceptionUtilsKt")

package com.amazon.mShop.alexa.sdk.common.utils

import org.apache.commons.lang3.exception.ExceptionUtils

/**
 * @param maxFrames the maximum number of stack frames to include
 * @return A string containing the limited number of stack frames in a stacktrace
 */
fun getStackTrace(throwable: Throwable, maxFrames: Int): String {
    val sb = StringBuilder()
    val frames = ExceptionUtils.getStackFrames(throwable)
    // Capped at the frames available. A zero or negative maxFrames returns an empty string, and
    // each frame ends with a newline.
    val max = Math.min(maxFrames, frames.size)
    for (i in 0 until max) {
        val frame = frames[i]
        sb.append(frame)
        sb.append("\n")
    }
    return sb.toString()
}
