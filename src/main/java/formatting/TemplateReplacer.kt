package formatting

object TemplateReplacer {
  fun replaceTemplate(text: String, replaces: Map<String, Any?>): String {
    var actualString = text
    // A null replacement is inserted as the text "null"; replacements run in map order.
    replaces.forEach { (replace, replacer) -> actualString = actualString.replace("{${replace}}", replacer.toString()) }
    return actualString
  }
}
