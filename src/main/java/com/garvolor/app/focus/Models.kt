/*
 * Holds the built-in table of sites and their domains, and domain helpers that match hosts against
 * a domain and clean up typed entries. It also has JSON array readers that skip or default bad
 * elements.
 */
package com.garvolor.app.focus

import org.json.JSONArray
import java.util.Locale
import java.util.regex.Pattern

/** Site labels paired with their related domains. */
val siteGroups: List<Pair<String, List<String>>> = listOf(
    "YouTube" to listOf("youtube.com", "youtu.be", "youtube-nocookie.com", "youtubekids.com"),
    "TikTok" to listOf("tiktok.com", "tiktokv.com", "tiktokcdn.com"),
    "Instagram" to listOf("instagram.com", "cdninstagram.com"),
    "Reddit" to listOf("reddit.com", "redd.it", "redditmedia.com"),
    "X / Twitter" to listOf("x.com", "twitter.com", "twimg.com"),
    "Facebook" to listOf("facebook.com", "fb.com", "fbcdn.net"),
    "Netflix" to listOf("netflix.com", "nflxvideo.net"),
    "Twitch" to listOf("twitch.tv"),
)

/** Is `host` the domain itself or a subdomain of it? */
fun hostMatches(host: String, domain: String): Boolean {
    // Only the host is lowercased and trimmed; domain is compared as given. "M.YouTube.com."
    // matches "youtube.com", but "notyoutube.com" does not, because a suffix match needs the
    // leading dot.
    val h = host.lowercase().trim('.')
    return h == domain || h.endsWith(".$domain")
}

/** Reduces a typed URL or host to a bare domain, or null if it isn't a valid one. */
fun normalizeDomain(input: String): String? {
    val s = input.trim().lowercase(Locale.ROOT)
    var d = s.substringAfter("://")
        .substringBefore('/')
        .substringBefore('?')
        .substringBefore('#')
        .substringBefore(':')
        .removePrefix("*.")
        .removePrefix(".")
        .removeSuffix(".")
    if (d.startsWith("www.")) d = d.removePrefix("www.")
    // Single-label names such as "localhost" are rejected, as is anything longer than 253
    // characters.
    if (d.isEmpty() || d.length > 253 || !d.contains('.')) return null
    // Labels may hold only a-z, 0-9 and hyphens, so hosts with underscores or non-ASCII letters
    // return null.
    if (!Pattern.compile("^[a-z0-9-]+(\\.[a-z0-9-]+)+$").matcher(d).matches()) return null
    return d
}

internal fun JSONArray?.strings(): List<String> {
    if (this == null) return emptyList()
    val out = ArrayList<String>()
    // Elements that read as empty strings are skipped, so the list can be shorter than the array.
    for (i in 0 until length()) { val s = optString(i); if (s.isNotEmpty()) out.add(s) }
    return out
}
internal fun JSONArray?.ints(): List<Int> {
    if (this == null) return emptyList()
    val out = ArrayList<Int>()
    // optInt yields 0 for non-numeric elements, so unlike strings() the result always has the
    // array's length.
    for (i in 0 until length()) out.add(optInt(i))
    return out
}
