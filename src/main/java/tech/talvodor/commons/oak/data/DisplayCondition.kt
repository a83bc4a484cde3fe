/*
 * Value type of five optional strings, any of which may be omitted and stays null.
 */
package tech.talvodor.commons.oak.data

data class DisplayCondition(
    val type: String? = null,
    val target: String? = null,
    val value: String? = null,
    val operator: String? = null,
    val key: String? = null
)
