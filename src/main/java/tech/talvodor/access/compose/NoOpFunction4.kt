/*
 * Shared four-map function that ignores its arguments and always returns null.
 */
package tech.talvodor.access.compose

internal object NoOpFunction4 :
    Function4<Map<*, *>, Map<*, *>, Map<*, *>, Map<*, *>, Any?> {
    override fun invoke(
        p1: Map<*, *>, p2: Map<*, *>, p3: Map<*, *>, p4: Map<*, *>
    ): Any? = null
}
