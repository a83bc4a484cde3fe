/*
 * Parses block JSON with the two Gson adapters the app registers and checks, field by field, which
 * block class each type string gives. BlockDeserializer is given an AccessBlockDeserializer, and
 * the access-only types dynamic-title and dynamic-widget come out of a List<BlockItem> parse; a
 * type that neither adapter knows becomes BlockUnknownItem instead of failing. A second test
 * parses a whole PaywallResponse that carries a form and an advanced layout.
 */
package tech.talvodor.access

import blocks.BlockDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import tech.talvodor.access.network.responses.PaywallResponse
import tech.talvodor.access.network.responses.advanced.AccessBlockDeserializer
import tech.talvodor.access.network.responses.advanced.AccessBlockItem
import tech.talvodor.access.network.responses.advanced.BlockDynamicTitleItem
import tech.talvodor.access.network.responses.advanced.BlockDynamicWidgetItem
import tech.talvodor.commons.oak.data.*

class BlockDeserializerTest {
    // registered as ApiClient registers them
    private val gson = GsonBuilder()
        .registerTypeAdapter(BlockItem::class.java, BlockDeserializer(AccessBlockDeserializer()))
        .registerTypeAdapter(AccessBlockItem::class.java, AccessBlockDeserializer())
        .create()

    // The TypeToken keeps List<BlockItem> as the type at run time, so Gson uses the BlockItem
    // adapter for each element.
    private fun parse(json: String): List<BlockItem> =
        gson.fromJson(json, object : TypeToken<List<BlockItem>>() {}.type)

    @Test
    fun containersFieldsDynamicAndUnknownTypes() {
        val blocks = parse("""[
          {"id":"r1","type":"row","settings":{"gap":"8px"},"styles":{"marginTop":"4px","backgroundImage":{"url":"u"}},"cols":[
            {"id":"c1","type":"col","size":"6","content":[{"id":"t1","type":"title","headingLevel":"h2","content":"Hello"}]},
            {"id":"x2","type":"text","content":"not a column"}]},
          {"id":"l1","type":"list","fieldOptions":[{"value":"A"},{"value":"B"}]},
          {"id":"f1","type":"foldable","seeMore":[],"seeLess":[],"content":[{"id":"x","type":"text","content":"t"}]},
          {"id":"se","type":"select-field","fieldKey":"plan","fieldOptions":[{"title":"Monthly","value":"m"}]},
          {"id":"em","type":"email-field","fieldKey":"email","fieldRequired":true},
          {"id":"dt","type":"date-field","fieldKey":"birth","minDate":"1900-01-01","maxDate":null},
          {"id":"b1","type":"button","content":"Send","action":"submit","url":""},
          {"id":"d1","type":"dynamic-title"},
          {"id":"d2","type":"dynamic-widget"},
          {"id":"u1","type":"carousel"}
        ]""")
        // The row keeps c1 only: x2, a text block among its cols, is left out of the columns.
        val row = blocks[0] as BlockRowItem
        assertEquals("8px", row.settings?.gap)
        assertEquals("4px", row.styles?.marginTop)
        assertEquals("u", row.styles?.backgroundImage?.url)
        // a row holds its columns only
        val title = row.cols.single().content.single() as BlockTitleItem
        assertEquals("Hello" to "h2", title.content to title.headingLevel)
        // List options keep the order in which they were sent.
        assertEquals(listOf("A", "B"), (blocks[1] as BlockListItem).fieldOptions.map { it.value })
        assertTrue((blocks[2] as BlockFoldableItem).content.single() is BlockTextItem)
        assertEquals("Monthly", (blocks[3] as BlockSelectFieldItem).fieldOptions.single().title)
        assertEquals(true, (blocks[4] as BlockEmailFieldItem).fieldRequired)
        val date = blocks[5] as BlockDateFieldItem
        // A JSON null maxDate stays null.
        assertEquals("1900-01-01" to null, date.minDate to date.maxDate)
        assertEquals("submit", (blocks[6] as BlockButtonItem).action)
        // A dynamic-title sent without headingLevel gets h3.
        assertEquals("h3", (blocks[7] as BlockDynamicTitleItem).headingLevel)
        assertTrue(blocks[8] is BlockDynamicWidgetItem)
        // An unknown type keeps its id and type, with null for its two other fields.
        assertEquals(BlockUnknownItem("u1", "carousel", null, null), blocks[9])
    }

    @Test
    fun paywallResponseCarriesFormFieldsAndAdvancedContent() {
        // Form fields go through the BlockItem adapter too, and snake_case keys such as
        // date_format and background_color land on dateFormat and backgroundColor.
        val response = gson.fromJson("""{"action":"form","form":{"name":"f","config":{"date_format":"dmy"},
            "fields":[{"id":"tf","type":"text-field","fieldKey":"first"}]},
            "styles":{"layout":"advanced","advanced":{"content":[{"id":"d","type":"dynamic-text"}],"background_color":"#ffffff"}}}""",
            PaywallResponse::class.java)
        assertEquals("first", (response.form!!.fields.single() as BlockTextFieldItem).fieldKey)
        assertEquals("dmy", response.form!!.config?.dateFormat)
        assertEquals("advanced", response.styles.layout)
        assertEquals("#ffffff", response.styles.advanced?.backgroundColor)
        // Blocks in advanced content keep their type string, here dynamic-text.
        assertEquals("dynamic-text", response.styles.advanced!!.content.single().type)
    }
}
