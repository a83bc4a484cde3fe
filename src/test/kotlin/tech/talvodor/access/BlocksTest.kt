/*
 * Draws blocks from JSON inside the same providers the widgets use, then checks what shows: every
 * block type, display conditions, {field:…} and {variable} replacement, validation, colour and
 * size parsing, date bounds, shadows and phone formatting. draw parses with the app's Gson
 * adapters and hands the field blocks to a FormProvider that validates on submit. It wraps
 * everything in a CommonsProvider whose context is news, group vip and filter free, so conditions
 * on those targets have fixed answers. Field texts are read through semantics (count), and title,
 * text and button blocks through their TextViews (views).
 */
package tech.talvodor.access

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import app.form.Block
import app.form.FormProvider
import app.keywords.ContentKeywords
import blocks.BlockDeserializer
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import commons.CommonsProvider
import formatting.PhoneNumberVisualTransformation
import java.time.LocalDate
import java.util.Locale
import java.util.TimeZone
import oak.util.BlockUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import stubs.PaywallServer
import tech.talvodor.access.network.responses.advanced.AccessBlockDeserializer
import tech.talvodor.access.network.responses.advanced.AccessBlockItem
import tech.talvodor.commons.oak.data.BlockFieldItem
import tech.talvodor.commons.oak.data.BlockItem
import tech.talvodor.commons.oak.data.DisplayCondition

@RunWith(RobolectricTestRunner::class)
class BlocksTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    // registered as ApiClient registers them
    private val gson = GsonBuilder()
        .registerTypeAdapter(BlockItem::class.java, BlockDeserializer(AccessBlockDeserializer()))
        .registerTypeAdapter(AccessBlockItem::class.java, AccessBlockDeserializer())
        .create()

    /**
     * Context ["news"] and app_name "Daily" are the values that the conditions and replacements
     * below are tested against.
     */
    private val config = AccessConfig().apply { setVal("locale", "en"); setVal("context", listOf("news")) }
    private val variables = OrderedMapHolder().apply { entries["app_name"] = "Daily" }

    /** Draws [json] as the widgets do: blocks in a FormProvider inside a CommonsProvider. */
    private fun draw(json: String, onValid: (Map<String, Any>) -> Unit = {}) {
        val blocks: List<BlockItem> = gson.fromJson(json, object : TypeToken<List<BlockItem>>() {}.type)
        // filterBlocksByType keeps the blocks whose type is a form field type, and
        // filterIsInstance drops any that are not BlockFieldItem; only these are validated.
        val fields = BlockUtils.filterBlocksByType(ContentKeywords.formFieldTypes, blocks).filterIsInstance<BlockFieldItem>()
        // The rule allows one setContent per test, so each test calls draw at most once.
        compose.setContent {
            CommonsProvider(config = config, texts = Localizer(config, variables), variables = variables,
                group = "vip", filters = listOf("free")) {
                // validates on submit as the widgets' submit handlers do
                FormProvider(onSubmit = { data ->
                    val errors = data.getValidationErrors(fields)
                    if (errors.isEmpty()) onValid(data.values.toMap()) else data.setErrors(errors)
                }, fields = fields) {
                    // verticalScroll lets performScrollTo bring a lower block into view before
                    // typing or clicking.
                    Column(Modifier.verticalScroll(rememberScrollState())) { blocks.forEach { Block(block = it) } }
                }
            }
        }
        compose.waitForIdle()
    }

    /** Texts of the TextViews the title, text and button blocks draw. */
    private fun views() = viewTexts(compose.activity.window.decorView)

    /**
     * Counts in the unmerged tree, so a text inside a merged field or button is found on its own
     * node.
     */
    private fun count(text: String) = compose.onAllNodes(hasText(text), useUnmergedTree = true).fetchSemanticsNodes().size

    /**
     * Scrolled into view first, so the input reaches the field.
     */
    private fun field(label: String) = compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo()

    /**
     * The last Role.Button node, which in these layouts is the submit button at the end.
     */
    private fun send() = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast()
        .performScrollTo().performClick()

    @Test
    fun everyBlockTypeDrawsWithConditionsAndReplacements() {
        draw("""[
          {"id":"r1","type":"row","settings":{"gap":"8px"},"cols":[
            {"id":"c1","type":"col","size":"6","content":[{"id":"t1","type":"title","headingLevel":"h2","content":"Hello {field:first}"}]},
            {"id":"c2","type":"col","size":"half","content":[{"id":"x1","type":"text","content":"Read on with <b>{app_name}</b>"}]}]},
          {"id":"i1","type":"image","name":"cover","url":"https://cdn.example/cover.png"},
          {"id":"s1","type":"empty-space","settings":{"height":"16px"}},
          {"id":"l1","type":"list","fieldOptions":[{"value":"Point A"},{"value":"Point {field:first}"}]},
          {"id":"f1","type":"foldable","seeMore":[{"id":"fm","type":"text","content":"See more"}],
            "seeLess":[{"id":"fl","type":"text","content":"See less"}],"content":[{"id":"fc","type":"text","content":"Folded text"}]},
          {"id":"ck","type":"clickable","action":"link","url":"https://shop.example/offers","content":[{"id":"ct","type":"text","content":"Our offers"}]},
          {"id":"tf","type":"text-field","fieldKey":"first","fieldType":"text","fieldLabel":"First name"},
          {"id":"em","type":"email-field","fieldKey":"email","fieldType":"email","fieldLabel":"Email"},
          {"id":"ph","type":"phone-field","fieldKey":"phone","fieldType":"phone","fieldLabel":"Phone"},
          {"id":"ml","type":"multiline-field","fieldKey":"comment","fieldType":"multiline","fieldLabel":"Comment"},
          {"id":"pw","type":"password-field","fieldKey":"secret","fieldType":"password","fieldLabel":"Password"},
          {"id":"hd","type":"hidden-field","fieldKey":"source","fieldValue":"app"},
          {"id":"se","type":"select-field","fieldKey":"plan","fieldLabel":"Plan","fieldOptions":[{"title":"Monthly","value":"m"}]},
          {"id":"ra","type":"radio-field","fieldKey":"size","fieldLabel":"Size","fieldOptions":[{"title":"Small","value":"s"}]},
          {"id":"cb","type":"checkbox-field","fieldKey":"optin","fieldLabel":"I agree"},
          {"id":"dt","type":"date-field","fieldKey":"birth","fieldLabel":"Birth date","minDate":"1900-01-01T00:00:00.000Z",
            "maxDate":"2100-01-01T00:00:00Z"},
          {"id":"v1","type":"text","content":"Shown for Ada","settings":{"displayConditions":[
            {"type":"show","target":"variable","key":"field:first","value":"Ada"}]}},
          {"id":"v2","type":"text","content":"Shown in news","settings":{"displayConditions":[
            {"type":"show","target":"context","value":"news"},{"type":"show","target":"variable","operator":"exists","key":"app_name"}]}},
          {"id":"v3","type":"text","content":"Not in sport","settings":{"displayConditions":[
            {"type":"show","target":"context","value":"news"},{"type":"show","target":"context","value":"sport"}]}},
          {"id":"v4","type":"text","content":"Hidden for vip","settings":{"displayConditions":[
            {"type":"show","target":"context","value":"news"},{"type":"hide","target":"group","value":"vip"}]}},
          {"id":"v5","type":"text","content":"Kept by one false hide","settings":{"displayConditions":[
            {"type":"hide","target":"group","value":"vip"},{"type":"hide","target":"filter","value":"paid"}]}},
          {"id":"b1","type":"button","content":"<b>Send</b>","action":"submit","url":""}
        ]""")
        // Field labels, list items and options are Compose nodes; "Point " is the list item whose
        // {field:first} is still empty.
        for (text in listOf("Point A", "Point ", "First name", "Email", "Phone", "Comment", "Password", "Plan",
                "Small", "I agree", "Birth date")) assertTrue(text, count(text) > 0)
        // "Hello " is the title before any name is typed, and <b> markup is gone from the texts,
        // so "Read on with <b>{app_name}</b>" shows as "Read on with Daily". v2 stays because both
        // its shows hold; v5 stays because its group vip hide holds but its filter paid hide does
        // not.
        assertTrue(views().containsAll(listOf("Hello ", "Read on with Daily", "See more", "Our offers", "Send",
            "Shown in news", "Kept by one false hide")))
        // Hidden here: the folded text until it is opened, v1 while field:first is empty, v3
        // because its sport show fails, and v4 because its hide on group vip holds even though its
        // show holds too.
        assertTrue(views().none { it in listOf("Folded text", "Shown for Ada", "Not in sport", "Hidden for vip") })

        // the foldable opens, the clickable opens its link
        val plainClickables = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Role) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.EditableText)
        // Clickable nodes with no role and no editable text leave out buttons, checkboxes and
        // fields; the first such node is the foldable's toggle and the last is the clickable
        // block.
        compose.onAllNodes(plainClickables).onFirst().performClick()
        compose.waitForIdle()
        assertTrue(views().containsAll(listOf("Folded text", "See less")))
        compose.onAllNodes(plainClickables).onLast().performScrollTo().performClick()
        // Robolectric records the started intent instead of running it, so its data shows which
        // link the block opened.
        assertEquals(Uri.parse("https://shop.example/offers"), shadowOf(compose.activity).nextStartedActivity.data)

        // {field:…} follows the typed value, in texts, lists and display conditions
        field("First name").performTextInput("Ada")
        compose.waitForIdle()
        // The typed name now fills the title and meets v1's variable condition.
        assertTrue(views().containsAll(listOf("Hello Ada", "Shown for Ada")))
        // Exactly one node now carries the second list item with the name filled in.
        assertEquals(1, count("Point Ada"))
    }

    @Test
    fun validationShowsTheFormsMessagesAndAValidSubmitHandsTheValuesOn() {
        val handed = mutableListOf<Map<String, Any>>()
        draw("""[
          {"id":"tf","type":"text-field","fieldKey":"first","fieldType":"text","fieldLabel":"First name","fieldRequired":true},
          {"id":"em","type":"email-field","fieldKey":"email","fieldType":"email","fieldLabel":"Email","fieldRequired":true},
          {"id":"ra","type":"radio-field","fieldKey":"size","fieldLabel":"Size","fieldOptions":[{"title":"Small","value":"s"},{"title":"Large","value":"l"}]},
          {"id":"cb","type":"checkbox-field","fieldKey":"optin","fieldLabel":"I agree","fieldRequired":true},
          {"id":"hd","type":"hidden-field","fieldKey":"source","fieldValue":"app"},
          {"id":"b1","type":"button","content":"Send","action":"submit","url":""}
        ]""") { handed.add(it) }
        val required = "This field is required."
        val badEmail = "The email address provided is incorrect"

        send()
        // An empty submit gives the required message twice, for the first name and the checkbox,
        // while the empty required email gets the bad-address message instead.
        assertEquals(2, count(required))
        assertEquals(1, count(badEmail))
        field("First name").performTextInput("Ada")
        // Typing into one field clears both required messages, the checkbox's too, so an edit
        // hides the shown errors until the next submit.
        assertEquals(0, count(required))
        field("Email").performTextInput("ada@example")
        send()
        assertEquals(1, count(required))
        // The second address still fails the email check, the checkbox is still unticked, and
        // nothing has been handed on.
        assertEquals(1, count(badEmail))
        assertTrue(handed.isEmpty())

        field("Email").performTextClearance()
        // performTextInput adds to the existing text, so the field was cleared first.
        field("Email").performTextInput("ada@example.com")
        compose.onNodeWithText("Large").performScrollTo().performClick()
        compose.onNodeWithText("I agree").performScrollTo().performClick()
        send()
        assertEquals(0, count(required) + count(badEmail))
        // Values keep their types: optin is Boolean true, the radio gives its option value "l"
        // rather than its title, and the hidden field adds source with no input.
        assertEquals(listOf(mapOf("first" to "Ada", "email" to "ada@example.com", "size" to "l", "optin" to true,
            "source" to "app")), handed)
    }

    @Test
    fun displayConditionsEachTargetAndOperator() {
        val vars = mapOf<String, Any>("n" to "5", "name" to "Ada")
        // Every case shares context [news], group vip, filters [free] and the variables n = "5"
        // and name as given.
        fun eval(target: String?, value: String? = null, operator: String? = null, key: String? = null) =
            BlockUtils.evaluateCondition(DisplayCondition("show", target, value, operator, key), listOf("news"), "vip",
                listOf("free"), vars)
        // No target, or a target the evaluator does not know, counts as true.
        assertTrue(eval(null) && eval("unknown"))
        assertTrue(eval("context", "news") && !eval("context", "sport"))
        // With no context list at all, a context condition is false.
        assertFalse(BlockUtils.evaluateCondition(DisplayCondition("show", "context", "news"), null, null, null, null))
        assertTrue(eval("group", "vip") && !eval("group", "free"))
        assertTrue(eval("filter", "free") && !eval("filter", "paid"))
        assertTrue(eval("variable", key = "n", operator = "exists") && !eval("variable", key = "x", operator = "exists"))
        assertTrue(eval("variable", key = "x", operator = "nexists") && !eval("variable", key = "n", operator = "nexists"))
        assertTrue(eval("variable", "Ada", key = "name") && !eval("variable", "Bob", key = "name"))
        assertTrue(eval("variable", "Bob", "neq", "name") && !eval("variable", "Ada", "neq", "name"))
        // Comparisons put the variable on the left: gt with 4 asks whether 5 > 4, which is true,
        // and with 5 asks whether 5 > 5, which is false; lt, gte and lte work the same way.
        assertTrue(eval("variable", "4", "gt", "n") && !eval("variable", "5", "gt", "n"))
        assertTrue(eval("variable", "5", "gte", "n") && !eval("variable", "6", "gte", "n"))
        assertTrue(eval("variable", "6", "lt", "n") && !eval("variable", "5", "lt", "n"))
        assertTrue(eval("variable", "5", "lte", "n") && !eval("variable", "4", "lte", "n"))
    }

    @Test
    fun colourAndSizeParsing() {
        // Three hex digits double each digit and get full alpha, so #abc gives FFAABBCC; eight
        // digits are read with alpha first.
        assertEquals(Color(0xFFAABBCC), BlockUtils.parseColor("#abc"))
        assertEquals(Color(0x80FF0000), BlockUtils.parseColor("#80FF0000"))
        assertEquals(Color(0xFFFF0000), BlockUtils.parseColor("rgb(255, 0, 0)"))
        // rgba's alpha of 0.5 ends as 0x7F, 127 of 255.
        assertEquals(Color(0x7F0000FF), BlockUtils.parseColor("rgba(0, 0, 255, 0.5)"))
        assertEquals(Color.Transparent, BlockUtils.parseColor("not a colour"))
        // Fractional channels, and an rgba with only three values, give Transparent rather than
        // throwing; theme.parseColor has the same fallback.
        assertEquals(Color.Transparent, BlockUtils.parseColor("rgb(12.5, 0, 0)"))
        assertEquals(Color.Transparent, theme.parseColor("rgba(0, 0, 255)"))
        // px become dp one to one with fractions kept, and null gives 0.dp.
        assertEquals(12.5.dp, BlockUtils.parseDp("12.5px"))
        assertEquals(16.dp, BlockUtils.parseDp("16px"))
        assertEquals(0.dp, BlockUtils.parseDp(null))
    }

    @Test
    fun dateFieldBoundsAreUtcDays() {
        val before = TimeZone.getDefault()
        // A default zone away from UTC shifts by hours any bound turned into local time; the old
        // zone is restored in finally.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
        try {
            // the picker opens on this month; its 15th is the lower bound, which is left out
            val today = LocalDate.now()
            // %02d pads the month, turning 3 into "03", so the string is a valid ISO instant.
            draw("""[{"id":"dt","type":"date-field","fieldKey":"birth","fieldLabel":"Birth date",
              "minDate":"%d-%02d-15T00:00:00.000Z","maxDate":"2100-01-01T00:00:00.000Z"}]""".format(today.year, today.monthValue))
            compose.onNode(hasText("Birth date") and hasClickAction()).performClick()
            // Day labels are looked up only inside the dialog, by " 15, " and " 16, ", so the
            // field's own text outside it is not matched.
            compose.onNode(hasText(" 15, ", substring = true) and hasAnyAncestor(isDialog())).assertIsNotEnabled()
            compose.onNode(hasText(" 16, ", substring = true) and hasAnyAncestor(isDialog())).assertIsEnabled()
        } finally {
            TimeZone.setDefault(before)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun shadowsAndBackgroundImagesDraw() {
        // Serves /images/cover.png so that one background image loads; the third block's image
        // address is expected to fail.
        val server = PaywallServer.start(0)
        try {
            val cover = server.origin() + "/images/cover.png"
            draw("""[
              {"id":"sh","type":"empty-space","settings":{"height":"40px","width":"40px"},
                "styles":{"boxShadowX":"20px","boxShadowColor":"#000000"}},
              {"id":"flat","type":"empty-space","settings":{"height":"0px"},
                "styles":{"backgroundImage":{"url":"$cover"},"backgroundSize":"contain"}},
              {"id":"gone","type":"empty-space","settings":{"height":"10px"},
                "styles":{"backgroundImage":{"url":"http://127.0.0.1:1/gone.png"}}}
            ]""")
            // the image that loads draws in a box of no height, the one that fails leaves its box empty
            repeat(40) { Thread.sleep(50); compose.waitForIdle() }
            // About 2 s of waiting lets the request finish; a single call shows the image was
            // fetched, even for a box of height 0.
            assertEquals(1, server.calls("/images/cover.png").size)
            val root = compose.activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            // Drawn in native graphics mode, so shadows and images are really rendered into the
            // bitmap.
            root.draw(Canvas(bitmap))
            // the shadow is the box moved 20px right: it shows beyond the box's right edge
            val density = compose.activity.resources.displayMetrics.density
            // The 40 × 40 box shifted 20 to the right puts its shadow over x 20 to 60, so x 50, y
            // 20 (in dp, times density) lies past the box but inside the shadow.
            assertEquals(android.graphics.Color.BLACK, bitmap.getPixel((50 * density).toInt(), (20 * density).toInt()))
        } finally {
            server.stop()
        }
    }

    @Test
    fun phoneTransformationFormatsAndMapsOffsets() {
        val before = Locale.getDefault()
        // The US locale picks the (650) 253-0000 pattern; the old locale is restored in finally.
        Locale.setDefault(Locale.US)
        try {
            val transformed = PhoneNumberVisualTransformation().filter(AnnotatedString("6502530000"))
            assertEquals("(650) 253-0000", transformed.text.text)
            val mapping = transformed.offsetMapping
            // Forward offsets skip the inserted characters: 0 → 1 after "(", 3 → 6 after ") ", and
            // 10 → 14 at the end.
            assertEquals(listOf(1, 6, 14), listOf(0, 3, 10).map { mapping.originalToTransformed(it) })
            // Going back, 6 → 3 and 14 → 10 undo the forward cases, and 0 stays 0.
            assertEquals(listOf(0, 2, 3, 10), listOf(0, 5, 6, 14).map { mapping.transformedToOriginal(it) })
        } finally {
            Locale.setDefault(before)
        }
    }
}
