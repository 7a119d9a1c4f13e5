/*
 * Shows one concession item for editing, with the item's ConcessionEditRequest carried in the
 * fragment arguments, so create() must be used to build it. onCreate builds the detail view model
 * from that request and fetches two activity-scoped smart-modifier state holders. onCreateView and
 * onViewCreated then bind the layout, list rows and toolbar. From onStart to onStop, Rx
 * subscriptions finish the activity on commit, open the smart-modifier dialog, and feed chosen
 * modifiers back into the view model.
 */
package nz.co.garlerex.android.movie.abc.feature.concessions

import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.subscribeBy
import timber.log.Timber
import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.google.android.material.appbar.AppBarLayout
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.adapters.ConcessionDetailAdapter
import nz.co.garlerex.android.movie.abc.adapters.decorators.BottomSpaceDecoration
import nz.co.garlerex.android.movie.abc.databinding.FragmentConcessionPopupBinding
import nz.co.garlerex.android.movie.abc.feature.concessions.details.ConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.details.IConcessionDetailViewModel
import nz.co.garlerex.android.movie.abc.feature.concessions.selection.Selection
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierFragment
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierFragment.SmartModifierExistState
import nz.co.garlerex.android.movie.abc.feature.concessions.smartmodifiers.SmartModifierFragment.SmartModifierInitState
import nz.co.garlerex.android.movie.abc.utils.get
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class ConcessionPopupFragment : Fragment() {

    private lateinit var binding: FragmentConcessionPopupBinding
    private lateinit var viewModel: IConcessionDetailViewModel
    private lateinit var smartModifierExistState: SmartModifierExistState
    private lateinit var smartModifierInitState: SmartModifierInitState
    /**
     * Recreated in every onStart and disposed in onStop, because a disposed CompositeDisposable
     * would immediately dispose anything added to it later.
     */
    private lateinit var disposable: CompositeDisposable
    private val adapter = ConcessionDetailAdapter()

    companion object {
        private const val ARG_EDIT_PARAMS = "arg-edit-params"
        private const val TAG_CONCESSION_POPUP_VIEW_MODEL = "tag-concession-popup-view-model"
        private const val TAG_LOYALTY_PROMPT = "tag-loyalty-prompt"

        // Sets the ARG_EDIT_PARAMS argument that onCreate reads with arguments!!, so a fragment
        // constructed without it throws in onCreate.
        fun create(editParams: ConcessionEditRequest) = ConcessionPopupFragment().apply {
            arguments = Bundle().apply {
                putSerializable(ARG_EDIT_PARAMS, editParams)
            }
        }
    }

    private fun configureToolbar() {
        // mutate() keeps the white tint (-0x1 is 0xFFFFFFFF as an ARGB int) on this drawable
        // instance instead of the state shared by other uses of the same resource.
        val closeIcon = ContextCompat.getDrawable(context!!, R.drawable.ic_close_black)?.apply {
            mutate()?.setColorFilter(-0x1, PorterDuff.Mode.SRC_IN)
        }

        binding.toolbar.navigationIcon = closeIcon
        binding.toolbar.setNavigationOnClickListener { activity!!.onBackPressed() }
        binding.appbar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->

            val badgeView = binding.badge.badgeContainer
            binding.collapsingToolbar.apply {
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // height is the visible part; e.g. height 600 and offset -450 leave 150, and with
                // a scrim trigger of 200 the badge fades to alpha 0.
                val height = this.height - Math.abs(verticalOffset)
                badgeView.animate().alpha(if (height > scrimVisibleHeightTrigger) 1f else 0f).start()
            }
        })
    }

    private fun reassignDecorViewBackGround() {
        val rootView = binding.root

        val activity = activity!!
        // The root view takes over the window's current background and the window itself becomes
        // transparent, so the backdrop is now drawn by this fragment's root view.
        rootView.background = activity.window.decorView.background
        activity.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast and !! allow no missing or mistyped argument; a fragment not built through
        // create() fails here.
        val editParams = arguments!!.getSerializable(ARG_EDIT_PARAMS) as ConcessionEditRequest

        // The view model kind is chosen by the request's type, then configured with the whole
        // request before any view binds to it.
        viewModel = ConcessionDetailViewModel.Factory.provide(this, editParams.type).apply {
            configure(editParams)
        }
        // Both come from the activity's ViewModel store, so they outlive this fragment; this
        // fragment writes the init state before showing SmartModifierFragment and reads chosen
        // modifiers from the exist state.
        smartModifierExistState = ViewModelProviders.of(requireActivity()).get(SmartModifierExistState::class.java)
        smartModifierInitState = ViewModelProviders.of(requireActivity()).get(SmartModifierInitState::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        binding = FragmentConcessionPopupBinding.inflate(inflater, container, false)
        // Set before the root is returned, so layout bindings resolve against the already
        // configured view model.
        binding.viewModel = viewModel
        binding.toolbar.setNavigationContentDescription(R.string.content_description_close_button)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        disposable = CompositeDisposable()

        // A successful commit closes the whole host activity, not just this fragment.
        disposable += viewModel.commitSucceededEvent.subscribe(Consumer<Selection> {
            activity!!.finish()
        })

        // Each edit request is copied into the shared init state before the dialog is shown; an
        // error is only logged, and it also ends this subscription.
        val posDisposable = viewModel.editIngredientsEvent.subscribeBy(onError = { Timber.e(it) }, onNext = { (smartSelectedConcession, concessionItem, cinemaId) ->
            smartModifierInitState.selectedSmartModifiers = smartSelectedConcession
            smartModifierInitState.concessionId = concessionItem
            smartModifierInitState.cinemaId = cinemaId
            val smartModifierFragment = SmartModifierFragment()
            smartModifierFragment.isCancelable = true

            activity?.let {
                // Skipped when the fragment is no longer attached to an activity.
                smartModifierFragment.show(it.supportFragmentManager, "SMART_MODIFIERS_FRAGMENT")
            }
        })

        disposable += posDisposable

        // Only a non-null result of get() is passed to setIngredients; other emissions are
        // ignored.
        val smartModifiersDisposable = smartModifierExistState.selectedSmartModifiers.subscribeBy(onError = { Timber.e(it) }, onNext = {
            it.get()?.let { viewModel.setIngredients(it) }
        })

        disposable += smartModifiersDisposable
    }

    override fun onStop() {
        super.onStop()
        // Ends all three subscriptions while stopped, so events emitted before the next onStart
        // are missed unless their sources replay them.
        disposable.dispose()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureToolbar()

        // Rows are read from the view model once, when the view is created.
        adapter.setRows(viewModel.rowModels)
        binding.list.adapter = adapter
        binding.list.addItemDecoration(BottomSpaceDecoration(context!!))

        // Needs the binding to exist, since it assigns the root view's background.
        reassignDecorViewBackGround()
    }

    /**
     * CoordinatorLayout behaviour for the scrolling content: besides the usual app-bar dependency
     * it also tracks the view with id total_layout and keeps the content's bottom padding equal to
     * that view's height.
     */
    class TotalBehavior : AppBarLayout.ScrollingViewBehavior {
        val totalLayoutId = R.id.total_layout

        constructor() : super()

        /**
         * This (Context, AttributeSet) constructor is the one used when the behaviour is named in
         * layout XML.
         */
        constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

        private fun adjustPaddingIfNeed(child: View, dependency: View) {
            if (dependency.id == totalLayoutId)
                // Replaces all padding: a 120px total layout gives bottom padding 120 and resets
                // left, top and right to 0.
                child.setPadding(0, 0, 0, dependency.height)
        }

        override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View)
                = super.layoutDependsOn(parent, child, dependency) || dependency.id == totalLayoutId

        override fun onDependentViewChanged(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
            super.onDependentViewChanged(parent, child, dependency)
            adjustPaddingIfNeed(child, dependency)
            return false
        }
    }

}
