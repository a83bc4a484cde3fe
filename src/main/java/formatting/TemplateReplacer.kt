/*
 * Puts the string form of each mapped value in place of every "{key}" placeholder.
 */
package formatting

object TemplateReplacer {
  fun replaceTemplate(text: String, replaces: Map<String, Any?>): String {
    var actualString = text
    replaces.forEach { (key, value) -> actualString = actualString.replace("{${key}}", value.toString()) }
    return actualString
  }
}
