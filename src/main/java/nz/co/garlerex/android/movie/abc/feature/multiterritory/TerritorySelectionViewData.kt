/*
 * Holds one territory row for display: its id, its name and whether it is marked selected. It
 * hand-writes what a Kotlin data class would generate, namely destructuring, copy, equality and
 * text form, so two instances with the same three values compare equal.
 */
package nz.co.garlerex.android.movie.abc.feature.multiterritory

class TerritorySelectionViewData(
    val id: String,
    val name: String,
    val isSelected: Boolean
) {
    operator fun component1(): String {
        return id
    }

    operator fun component2(): String {
        return name
    }

    operator fun component3(): Boolean {
        return isSelected
    }

    fun copy(id: String = this.id, name: String = this.name, isSelected: Boolean = this.isSelected):
            TerritorySelectionViewData {
        return TerritorySelectionViewData(id, name, isSelected)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TerritorySelectionViewData) {
            return false
        }
        if (id != other.id) {
            return false
        }
        if (name != other.name) {
            return false
        }
        if (isSelected != other.isSelected) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Combines the fields in the same order that equals checks them, e.g. isSelected adds 1
        // when true and 0 when false.
        return 31 * (31 * id.hashCode() + name.hashCode()) + (if (isSelected) 1 else 0)
    }

    override fun toString(): String {
        return "TerritorySelectionViewData(id=$id, name=$name, isSelected=$isSelected)"
    }
}
