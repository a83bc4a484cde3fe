/*
 * Gson-mapped form settings; the date_format key fills dateFormat, otherwise null.
 */
package tech.talvodor.access.network.responses

import com.google.gson.annotations.SerializedName

data class FormConfig(
    @SerializedName("date_format") val dateFormat: String? = null,
)
