/*
 * Read-only contract for a title header row; only the rating and its badge URL are nullable.
 */
package nz.co.garlerex.android.movie.abc.feature.header

import nz.co.garlerex.android.movie.abc.service.cdn.CdnUrl

/**
 * What a title header row shows: a title, a subtitle and the censor rating with its badge.
 */
interface TitleHeaderModel {
    val title: String
    val subtitle: String
    val censorRating: String?
    val censorRatingCdnUrl: CdnUrl?
}
