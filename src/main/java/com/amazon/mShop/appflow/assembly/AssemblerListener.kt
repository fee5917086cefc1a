/*
 * Receives card layouts, card errors, timing markers, metric rules and blueprint request context
 * from the assembly.
 */
package com.amazon.mShop.appflow.assembly

interface AssemblerListener {
    fun onCardLayout(layout: CardLayout)
    fun onCardLayoutError(error: CardLayoutError)
    fun onMarker(marker: Marker)
    fun onMetricRules(rules: MetricRules)
    fun onBluePrintRequestContext(context: Map<String, String>)
}
