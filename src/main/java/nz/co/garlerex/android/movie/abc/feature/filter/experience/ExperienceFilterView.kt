/*
 * Declares the experience filter's view: the all-experiences row name, the listed attributes, and
 * turning the all and specific checks on or off.
 */
package nz.co.garlerex.android.movie.abc.feature.filter.experience
import unnamed.Attribute


/**
 * The checkable list of experiences (session attributes) the experience filter presents.
 */
interface ExperienceFilterView {
    fun getAllExperiencesOptionName(): String
    fun getAttributes(): List<Attribute>
    fun setCheckedAllAttributeTypesOption(checked: Boolean?)
    fun uncheckAllSpecificAttributes()
}
