package tech.talvodor.access.network.responses

/**
 * Answer of a newsletter or pass registration; no field is read.
 */
class NewsletterResponse
