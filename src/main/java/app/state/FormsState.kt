/*
 * Holds the form and newsletter responses together, each defaulting to a newly constructed
 * response.
 */
package app.state

import tech.talvodor.access.network.responses.FormResponse
import tech.talvodor.access.network.responses.NewsletterResponse

data class FormsState(
    val formResponse: FormResponse = FormResponse(),
    val newsletterResponse: NewsletterResponse = NewsletterResponse()
)
