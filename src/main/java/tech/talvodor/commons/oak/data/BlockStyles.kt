package tech.talvodor.commons.oak.data

/**
 * CSS-like box styles of a block, as the server sends them. Every field is nullable: null means
 * the style was not given. Sizes and colours stay raw strings.
 */
data class BlockStyles(
    val backgroundColor: String? = null,
    val backgroundImage: CommonImageSettings? = null,
    val backgroundRepeat: String? = null,
    val backgroundSize: String? = null,
    val backgroundPosition: String? = null,
    val marginTop: String? = null,
    val marginRight: String? = null,
    val marginBottom: String? = null,
    val marginLeft: String? = null,
    val paddingTop: String? = null,
    val paddingRight: String? = null,
    val paddingBottom: String? = null,
    val paddingLeft: String? = null,
    val borderWidth: String? = null,
    val borderColor: String? = null,
    val borderTopLeftRadius: String? = null,
    val borderTopRightRadius: String? = null,
    val borderBottomRightRadius: String? = null,
    val borderBottomLeftRadius: String? = null,
    val boxShadowX: String? = null,
    val boxShadowY: String? = null,
    val boxShadowBlur: String? = null,
    val boxShadowSpread: String? = null,
    val boxShadowColor: String? = null,
)
