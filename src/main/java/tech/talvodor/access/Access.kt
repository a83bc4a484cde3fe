package tech.talvodor.access

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.annotation.VisibleForTesting
import paywall.Paywall

// Main Access SDK class
@Keep
class Access(
    bundleId: String,
    private val context: Context? = null
) {

    @VisibleForTesting(otherwise = VisibleForTesting.PROTECTED)
    internal var paywall: Paywall

    init {
        // Every Access instance builds its own Paywall from bundleId at construction.
        paywall = Paywall(bundleId)
    }

    // Public methods
    /**
     * Show the paywall embedded.
     *
     * @param pageType: The type of paywall = string. Default is page.
     * @param percent: Percentage of view that the component must take.
     * @param viewGroup: View group given by the developer to display the view.
     * @param layoutParams: layout params of the view.
     * @return this Access for chaining purposes
     */
    fun createPaywall(
        pageType: String = "page",
        percent: Int = 80,
        viewGroup: ViewGroup,
        layoutParams: ViewGroup.LayoutParams? = null
    ): Access {
        // If loadPaywall returns null, nothing is shown but this is still returned, so chained
        // calls continue.
        val presentation = paywall.loadPaywall(pageType, percent)
        presentation?.showInline(viewGroup, layoutParams)

        return this
    }

    /**
     * Return the paywall view
     *
     * @param pageType: The type of paywall = string. Default is page.
     *
     * @return a View
     */
    fun returnPaywallView(pageType: String = "page", context: Context): View? {
        // Returns null when no paywall loads for pageType.
        val presentation = paywall.loadPaywall(pageType)

        return presentation?.createCustomView(context)
    }

    /**
     * Show the paywall In BottomSheet.
     *
     * @param pageType: The type of paywall = string. Default is page.
     * @param viewGroup: View group given by the developer to display the view.
     * @param onDismissBottomSheet: closure that get called on dismiss bottom sheet
     * @return this Access for chaining purposes
     */
    fun createBottomSheetPaywall(
        pageType: String = "page",
        viewGroup: ViewGroup,
        onDismissBottomSheet: (() -> Unit)? = null
    ): Access {
        val presentation = paywall.loadPaywall(pageType)
        // As with the inline case, a null presentation skips display and onDismissBottomSheet is
        // never called.
        presentation?.presentBottomSheet(viewGroup, onDismissBottomSheet)

        return this
    }

    // PAYWALL PUBLIC METHODS

    /**
     * Configure a single property of the SDK
     * @param key Key of the property
     * @param value The property value
     * @param readOnly will prevent from overriding a certain Property (optional)
     *
     * @return this Access for chaining purposes
     */
    fun config(key: String, value: Any? = null, readOnly: Boolean? = null): Access {
        // The result of setVal is discarded. Blank, invalid-color, unknown or readOnly-locked
        // values are dropped without notice.
        paywall.config.setVal(key, value, readOnly)

        return this
    }

    /**
     * Configure a multiple properties of the SDK
     * @param mapConfig The properties
     * @param readOnly will prevent from overriding a certain Property (optional)
     *
     * @return this Access for chaining purposes
     */
    fun config(mapConfig: Map<String, Any?>, readOnly: Boolean? = null): Access {
        // Each entry is applied independently, so one rejected key does not stop the rest.
        // readOnly applies to every key in the map.
        mapConfig.forEach { (key, value) ->
            paywall.config.setVal(key, value, readOnly)
        }

        return this
    }

    /**
     * Configure a single style property of the SDK
     * @param key Key of the property
     * @param value The property value
     * @param readOnly will prevent from overriding a certain Property (optional)
     *
     * @return this Access for chaining purposes
     */
    fun styles(key: String, value: Any? = null, readOnly: Boolean? = null): Access {
        // The result of setVal is discarded, so callers cannot tell whether the style was
        // accepted.
        paywall.styles.setVal(key, value, readOnly)

        return this
    }

    /**
     * Configure style multiple properties of the SDK
     * @param mapStyles The properties
     * @param readOnly will prevent from overriding a certain Property (optional)
     *
     * @return this Access for chaining purposes
     */
    fun styles(mapStyles: Map<String, Any?>, readOnly: Boolean? = null): Access {
        mapStyles.forEach { (key, value) ->
            paywall.styles.setVal(key, value, readOnly)
        }

        return this
    }

    /**
     * Configure a single variable of the SDK
     * @param key The property
     * @param value The property value
     *
     * @return this Access for chaining purposes
     */
    fun variables(key: String, value: Any? = null): Access {
        // A null value is stored as the string "null" rather than removing the entry.
        paywall.variables.entries[key] = value.toString()

        return this
    }

    /**
     * Configure a multiple variables of the SDK
     * @param mapVariables The properties
     *
     * @return this Access for chaining purposes
     */
    fun variables(mapVariables: Map<String, Any?>): Access {
        // A null value is stored as "null". An existing variable with the same key is overwritten.
        mapVariables.forEach { (key, value) ->
            paywall.variables.entries[key] = value.toString()
        }

        return this
    }

    /**
     * Configure a single text of the SDK
     * @param key Key of the text
     * @param value The text value
     * @param readOnly will prevent from overriding a certain Property (optional)
     * @param locale locale of the text (optional)
     *
     * @return this Access for chaining purposes
     */
    fun texts(key: String, value: String, readOnly: Boolean? = null, locale: String? = null): Access {
        paywall.texts.addText(key, value, readOnly, locale)

        return this
    }

    /**
     * Configure multiple texts of the SDK
     * @param mapTexts The texts
     * @param readOnly will prevent from overriding a certain Property (optional)
     * @param locale locale of the texts (optional)
     *
     * @return this Access for chaining purposes
     */
    fun texts(mapTexts: Map<String, String>, readOnly: Boolean? = null, locale: String? = null): Access {
        mapTexts.forEach { (key, value) ->
            paywall.texts.addText(key, value, readOnly, locale)
        }

        return this
    }

    /**
     * Destroys the Paywall and all its components
     */
    fun destroy() {
        // Only flushes the existing Paywall. The same instance stays referenced afterwards.
        paywall.flush()
    }

    @VisibleForTesting
    internal fun reset() {
    }
}
