/*
 * Indexes a concession's title and other texts as a set of lower-cased words, split on every run
 * of characters that are neither letters nor digits. Queries match by word prefix.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import java.util.Locale

/**
 * The words a concession can be found by: those of its name, its extended description and the
 * names of its variants or package parts.
 */
class SearchSuggestionIndex(val title: String, searchablePlaces: List<String>) {

    private val words: Set<String> = (listOf(title) + searchablePlaces)
            .flatMap { it.lowercase(Locale.getDefault()).split(WORD_SEPARATOR) }
            .filter { it.isNotEmpty() }
            .toSet()

    /**
     * True when every word of the query starts one of the indexed words, so "choc ice" finds
     * "Ice cream, chocolate". A blank query matches nothing.
     */
    fun matches(query: String): Boolean {
        val terms = query.lowercase(Locale.getDefault()).split(WORD_SEPARATOR).filter { it.isNotEmpty() }
        // Each term is checked against the whole word set, so query order does not matter, and two
        // terms may match the same word.
        return terms.isNotEmpty() && terms.all { term -> words.any { it.startsWith(term) } }
    }

    private companion object {
        val WORD_SEPARATOR = Regex("[^\\p{L}\\p{N}]+")
    }
}
