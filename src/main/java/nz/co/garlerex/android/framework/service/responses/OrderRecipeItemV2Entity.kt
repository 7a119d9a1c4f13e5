/*
 * Describes a recipe item with a main and alternate description, a parent alternate item
 * identifier, and the same three modifier list types a package child concession carries.
 */
package nz.co.garlerex.android.framework.service.responses

data class OrderRecipeItemV2Entity constructor(
        val itemId: String,
        val description: String,
        val descriptionAlt: String,
        val parentAlternateItemId: String,
        val modifiers: List<OrderModifierV2Entity>,
        val smartModifiers: List<OrderSmartModifierV2Entity>,
        val smartModifierExtras: List<OrderSmartModifierExtraV2Entity>
)
