package tech.talvodor.access.network.responses

/**
 * Answer of the calls that only report (event, answer, paywall update); no field is read.
 */
class SuccessResponse
