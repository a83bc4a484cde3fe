/*
 * Holds four fixed keyword lists as read-only constants. The word "subscription" appears in both
 * subscriptionWords and marketingWords, and each of the ten formFieldTypes entries ends in
 * "-field".
 */
package app.keywords;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ContentKeywords {
    public static final List subscriptionWords = CollectionsKt.listOf(new String[]{"subscription", "restriction"});
    public static final List marketingWords = CollectionsKt.listOf(new String[]{"newsletter", "subscription", "link", "form", "question", "pass", "video"});
    public static final List hiddenStateWords = CollectionsKt.listOf(new String[]{"disabled", "invisible", "unlock"});
    public static final List<String> formFieldTypes = CollectionsKt.listOf(new String[]{"text-field", "password-field", "email-field", "phone-field", "checkbox-field", "radio-field", "select-field", "date-field", "multiline-field", "hidden-field"});
}
