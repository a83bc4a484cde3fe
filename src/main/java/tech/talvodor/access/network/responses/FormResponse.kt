package tech.talvodor.access.network.responses

/**
 * Answer of a form submission; no field is read.
 */
class FormResponse
