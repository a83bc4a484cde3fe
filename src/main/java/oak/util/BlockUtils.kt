/*
 * Turns strings from block data into Compose values (colours, dp sizes, formatted dates and text
 * with variables filled in), flattens nested block trees to pick out leaf blocks, and tests
 * display conditions. filterBlocksByType builds on the recursive filterBlocks, and
 * evaluateCondition uses the Any?.toInt extension for its numeric checks. renderVariables reads a
 * composition local, so it can only be called from composable code.
 */
package oak.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import commons.CommonsLocals
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.text.toInt
import tech.talvodor.commons.oak.data.BlockClickableItem
import tech.talvodor.commons.oak.data.BlockColItem
import tech.talvodor.commons.oak.data.BlockFoldableItem
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.BlockRowItem
import tech.talvodor.commons.oak.data.DisplayCondition

object BlockUtils {
    fun parseColor(hex: String): Color {
        // Any string the platform parser rejects, and malformed rgb input, yields a transparent
        // colour instead of throwing.
        return try {
            val normalizedHex = when {
                // Short form "#abc" is expanded to "#aabbcc" by doubling each digit.
                hex.startsWith("#") && hex.length == 4 -> {
                    val r = hex[1]
                    val g = hex[2]
                    val b = hex[3]
                    "#$r$r$g$g$b$b"
                }
                hex.startsWith("rgb(") -> {
                    // Drops the "rgb(" prefix and the final character, so "rgb(255, 0, 16)"
                    // becomes "#ff0010".
                    val rgbValues = hex.substring(4, hex.length - 1).split(",")
                    String.format("#%02x%02x%02x", rgbValues[0].trim().toInt(), rgbValues[1].trim().toInt(), rgbValues[2].trim().toInt())
                }
                hex.startsWith("rgba(") -> {
                    val rgbaValues = hex.substring(5, hex.length - 1).split(",")
                    // The alpha fraction is scaled to 0..255 and truncated, so "0.5" gives 127; it
                    // is written first because the platform parser reads eight digits as alpha,
                    // red, green, blue.
                    val alpha = (rgbaValues[3].trim().toFloat() * 255).toInt()
                    String.format("#%02x%02x%02x%02x", alpha, rgbaValues[0].trim().toInt(), rgbaValues[1].trim().toInt(), rgbaValues[2].trim().toInt())
                }
                else -> hex
            }
            // Any other input, such as "#rrggbb" or a colour name, goes to the parser unchanged.
            Color(android.graphics.Color.parseColor(normalizedHex))
        } catch (e: Exception) {
            Color.Transparent
        }
    }

    @Composable
    fun renderVariables(str: String, localVariables: Map<String, Any> = emptyMap()): String {
        var result = str
        val providerVariables = CommonsLocals.LocalProviderData.current.variables?.entries ?: emptyMap()
        // With +, a key present in both maps takes the provider value.
        val allVariables = localVariables + providerVariables
        allVariables.forEach { (key, value) ->
            result = result.replace("{$key}", value.toString())
        }
        return result
    }

    fun formatTimestamp(timestamp: Long, formatDate: String): String {
        // Flips the case of these letters: "m" becomes "M" (month), "Y" and "D" become "y" and
        // "d", so "DD/mm/YYYY" becomes "dd/MM/yyyy" before SimpleDateFormat reads it.
        val dateFormat = formatDate.replace(Regex("[mYD]")) {
            if (it.value == "m") it.value.uppercase() else it.value.lowercase()
        }
        val sdf = SimpleDateFormat(dateFormat, Locale.getDefault())
        return sdf.format(Date(timestamp))
    }

    fun parseDp(value: String?): Dp {
        // Keeps the number only, so "16px" gives 16dp and "12.5px" 12.5dp; null or a value with no
        // number gives 0dp.
        return Dp(value?.filter { it.isDigit() || it == '.' }?.toFloatOrNull() ?: 0f)
    }

    fun filterBlocksByType(types: List<*>, content: List<BlockItem>): ArrayList<BlockItem> {
        val filtered = arrayListOf<BlockItem>()
        // Each leaf's type is checked with equality against the given list.
        filtered.addAll(filterBlocks(content) { block -> types.contains(block.type) })
        return filtered
    }

    /**
     * Walks the tree depth-first in list order and returns only leaf blocks that pass the
     * discriminator. Rows, columns, clickables and foldables are never tested themselves; only
     * their children are. A foldable yields matches from content, then seeLess, then seeMore.
     */
    fun filterBlocks(content: List<BlockItem>, discriminator: (block: BlockItem) -> Boolean): ArrayList<BlockItem> {
        val filtered = arrayListOf<BlockItem>()
        content.forEach { block ->
            when (block) {
                is BlockRowItem -> {
                    filtered.addAll(filterBlocks(block.cols, discriminator))
                }
                is BlockColItem -> {
                    filtered.addAll(filterBlocks(block.content, discriminator))
                }
                is BlockClickableItem -> {
                    filtered.addAll(filterBlocks(block.content, discriminator))
                }
                is BlockFoldableItem -> {
                    filtered.addAll(filterBlocks(block.content, discriminator))
                    filtered.addAll(filterBlocks(block.seeLess, discriminator))
                    filtered.addAll(filterBlocks(block.seeMore, discriminator))
                }
                else -> {
                    if (discriminator(block)) {
                        filtered.add(block)
                    }
                }
            }
        }
        return filtered
    }

    /**
     * A null or unknown target counts as met. Context and filter checks need the value in a
     * non-null list, and group needs an exact match.
     */
    fun evaluateCondition(
        condition: DisplayCondition,
        contexts: List<String>?,
        group: String?,
        filters: List<String>?,
        variables: Map<String, Any>?
    ): Boolean = when(condition.target) {
        // For variables, a missing map fails "exists" and passes "nexists". gt, gte, lt and lte
        // read both sides as integers, with 0 for missing or unparsable values, so an absent
        // variable against "gt 3" gives 0 > 3, which is false. neq and any other operator compare
        // string forms, so a missing variable equals a null value.
        null -> true
        "context" -> contexts?.contains(condition.value) ?: false
        "group" -> group == condition.value
        "filter" -> filters?.contains(condition.value) ?: false
        "variable" -> when(condition.operator) {
            "exists" -> variables?.containsKey(condition.key) ?: false
            "nexists" -> variables?.containsKey(condition.key)?.not() ?: true
            "neq" -> "${variables?.get(condition.key)}" != "${condition.value}"
            "gt" -> variables?.get(condition.key).toInt() > (condition.value?.toInt() ?: 0)
            "gte" -> variables?.get(condition.key).toInt() >= (condition.value?.toInt() ?: 0)
            "lt" -> variables?.get(condition.key).toInt() < (condition.value?.toInt() ?: 0)
            "lte" -> variables?.get(condition.key).toInt() <= (condition.value?.toInt() ?: 0)
            else -> "${variables?.get(condition.key)}" == "${condition.value}"
        }
        else -> true
    }
}

// Reads any value as an Int, falling back to 0 when it cannot be parsed.
fun Any?.toInt() = try { if (this is Int) this else this.toString().toInt() } catch (_: Exception) { 0 }
