package nz.co.garlerex.android.movie.abc.feature.concessions.details

/**
 * Detail screen of an item whose variants (sizes, flavours) are chosen in quantities.
 */
interface IParentConcessionDetailViewModel : IConcessionDetailViewModel
