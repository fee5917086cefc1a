/*
 * Caps the number of pending start times kept for each response name.
 */
@file:JvmName("AlexaResponseNexusReportingUIProviderKt")

package com.amazon.mShop.alexa.nexus.responsereporting

internal const val MAX_QUEUE_SIZE = 10
