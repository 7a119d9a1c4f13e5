package nz.co.garlerex.android.movie.abc.feature.concessions.details

/**
 * Detail screen of an item with groups of options (modifiers) to pick.
 */
interface IModifierConcessionDetailViewModel : IConcessionDetailViewModel
