/*
 * Holds a block's optional layout, display and behaviour settings as one immutable value.
 */
package tech.talvodor.commons.oak.data

/**
 * Every property defaults to null, so callers can name just the settings they need; as a data
 * class it also gets equals, hashCode and copy, which can change single fields while keeping the
 * rest.
 */
data class BlockSettings(
    val alignItems: String? = null,
    val flexDirection: String? = null,
    val justifyContent: String? = null,
    val gutters: Boolean? = null,
    val gap: String? = null,
    val showBeforeRelease: Boolean? = null,
    val showAfterRelease: Boolean? = null,
    val displayBeforeSubmit: Boolean? = null,
    val displayAfterSubmit: Boolean? = null,
    val displayConditions: List<DisplayCondition>? = null,

    val height: String? = null,
    val width: String? = null,
    val size: String? = null,
    val textAlign: String? = null,
    val seeMorePosition: String? = null,
    val bulletImage: CommonImageSettings? = null,
    val alignment: String? = null,
    val destroyOnClick: Boolean? = null,
)
