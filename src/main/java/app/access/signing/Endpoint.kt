package app.access.signing

/**
 * The service a request is signed for; its id goes into the signature payload as "s".
 */
enum class Endpoint(val id: Int) {
    /**
     * The payload carries this id, not the constant's name.
     */
    ACCESS(0)
}
