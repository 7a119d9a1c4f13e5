/*
 * Checks generated data bindings through real layouts in the app theme. Each test inflates a
 * layout with DataBindingUtil, sets a model, runs executePendingBindings and reads the views. It
 * then changes the model or the views, checking that updates flow both ways and that clicks reach
 * the model's event streams.
 */
package nz.co.garlerex.android.movie.abc.databinding

import android.app.Application
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.feature.selection.InfoRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.RadioSelectionRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.SectionHeadingRowViewModel
import nz.co.garlerex.android.movie.abc.feature.selection.TextEntryRowViewModel
import nz.co.garlerex.android.movie.abc.feature.sessions.SessionsEmptyContainerModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BindingsTest {
    /**
     * Wrapping the plain Application in the app theme lets the theme attributes the layouts use
     * resolve.
     */
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))
    /**
     * Only supplies layout params, since inflate never attaches to it.
     */
    private val parent = FrameLayout(inflater.context)

    /**
     * The generic return lets each caller name the binding type it expects, and a wrong type fails
     * with a cast error.
     */
    private fun <T : ViewDataBinding> inflate(layout: Int): T = DataBindingUtil.inflate(inflater, layout, parent, false)

    @Test
    fun aLayoutGivesItsBindingWhichShowsTheViewModelAndFollowsItsChanges() {
        val binding: SectionHeadingRowBinding = inflate(R.layout.section_heading_row)
        // The generated implementation class stands behind the binding type.
        assertTrue(binding is SectionHeadingRowBindingImpl)
        val heading = SectionHeadingRowViewModel().apply { title.set("Payment") }
        binding.viewModel = heading
        // Bindings are applied later by default, and executePendingBindings applies them now,
        // before the views are read.
        binding.executePendingBindings()
        assertEquals("Payment", binding.sectionTitle.text.toString())
        assertEquals(View.VISIBLE, binding.sectionDivider.visibility)

        // Observable fields notify the binding, so another executePendingBindings is all it takes
        // to show the change.
        heading.title.set("Saved cards")
        heading.showDivider.set(false)
        binding.executePendingBindings()
        assertEquals("Saved cards", binding.sectionTitle.text.toString())
        assertEquals(View.GONE, binding.sectionDivider.visibility)
        // a view can be bound again from its tag, and gives the same binding
        assertTrue(DataBindingUtil.bind<ViewDataBinding>(binding.root) === binding)
    }

    @Test
    fun textTypedIntoAnEntryRowGoesBackToItsViewModel() {
        val binding: TextEntryRowBinding = inflate(R.layout.text_entry_row)
        val entry = TextEntryRowViewModel().apply { characterLimit.set(5) }
        binding.viewModel = entry
        binding.executePendingBindings()

        // Typed text flows back into the model, and with a limit of 5 the model holds only "no
        // ic".
        binding.textEntryEditText.setText("no ice, please")
        assertEquals("no ic", entry.textFieldValue.get())
    }

    @Test
    fun clicksReachTheViewModel() {
        val info: SelectionInfoRowBinding = inflate(R.layout.selection_info_row)
        val infoRow = InfoRowViewModel()
        // Subscribed before the click so the tap event is caught.
        val taps = infoRow.tapEvent.test()
        info.viewModel = infoRow
        info.executePendingBindings()
        info.root.performClick()
        taps.assertValueCount(1)

        // a present Java binding with an included detail row
        val radio: SelectionRadioRowBinding = inflate(R.layout.selection_radio_row)
        val row = RadioSelectionRowViewModel("large").apply { title.set("Large") }
        val picks = row.incrementEvent.test()
        radio.viewModel = row
        radio.executePendingBindings()
        // The included row is reached through its own nested binding.
        assertEquals("Large", radio.detailLayout.title.text.toString())
        radio.root.performClick()
        picks.assertValueCount(1)
    }

    @Test
    fun aPresentBindingShowsItsModel() {
        val binding: SessionsEmptyContainerBinding = inflate(R.layout.sessions_empty_container)
        // The second argument controls the spinner: true shows it, and false hides it as GONE.
        binding.emptyContainer = SessionsEmptyContainerModel("No sessions", true)
        binding.executePendingBindings()
        assertEquals("No sessions", binding.root.findViewById<android.widget.TextView>(R.id.sessions_empty_message)!!.text.toString())
        assertEquals(View.VISIBLE, binding.root.findViewById<View>(R.id.sessions_empty_spinner)!!.visibility)

        binding.emptyContainer = SessionsEmptyContainerModel("No sessions", false)
        binding.executePendingBindings()
        assertEquals(View.GONE, binding.root.findViewById<View>(R.id.sessions_empty_spinner)!!.visibility)
    }
}
