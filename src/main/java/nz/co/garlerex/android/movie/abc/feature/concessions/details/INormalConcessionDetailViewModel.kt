package nz.co.garlerex.android.movie.abc.feature.concessions.details

/**
 * Detail screen of an item bought on its own, with no options to choose.
 */
interface INormalConcessionDetailViewModel : IConcessionDetailViewModel
