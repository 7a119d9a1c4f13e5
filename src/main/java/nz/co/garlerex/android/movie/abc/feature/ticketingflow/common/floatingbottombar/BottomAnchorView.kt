/*
 * View with no content of its own whose Behavior CoordinatorLayout attaches by default through the
 * DefaultBehavior annotation. The Behavior adds no layout rules yet.
 */
package nz.co.garlerex.android.movie.abc.feature.ticketingflow.common.floatingbottombar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

@CoordinatorLayout.DefaultBehavior(BottomAnchorView.Behavior::class)
class BottomAnchorView : View {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    class Behavior : CoordinatorLayout.Behavior<BottomAnchorView> {
        constructor()
        // CoordinatorLayout calls this constructor when a behavior is named in layout XML
        // attributes.
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        // Defers to the base class, which declares no dependency, so sibling changes do not
        // relayout this view.
        override fun layoutDependsOn(parent: CoordinatorLayout, child: BottomAnchorView, dependency: View): Boolean {
            return super.layoutDependsOn(parent, child, dependency)
        }
    }
}
