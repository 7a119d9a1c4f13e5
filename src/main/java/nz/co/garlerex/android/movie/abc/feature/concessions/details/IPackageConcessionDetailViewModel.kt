package nz.co.garlerex.android.movie.abc.feature.concessions.details

/**
 * Detail screen of a package (combo) whose parts may be swapped for alternates.
 */
interface IPackageConcessionDetailViewModel : IConcessionDetailViewModel
