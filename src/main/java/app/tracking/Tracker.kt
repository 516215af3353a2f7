package app.tracking

/**
 * Reads the parameters of a deep link, e.g. "page=Web&link=https%3A%2F%2Fexample.com": the query
 * of a URI, or the whole text when it has no "?". Values are kept as they arrive (still
 * URL-encoded); the caller decodes what it needs.
 */
class Tracker {

    fun parse(link: String): Map<String, String> {
        // Without "?" the whole text is the query.
        val query = link.substringAfter('?')
        // Parts without "=" are dropped; a repeated key keeps its last value.
        return query.split('&')
            .filter { it.contains('=') }
            .associate { it.substringBefore('=') to it.substringAfter('=') }
    }
}
