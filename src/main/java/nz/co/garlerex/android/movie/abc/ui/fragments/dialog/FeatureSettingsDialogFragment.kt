/*
 * Shows the app's feature list in a dialog with no title bar that fills the window. onCreateDialog
 * removes the title, and onCreateView subscribes to the feature manager's features. When the list
 * arrives, the callback attaches a vertical layout manager, grey dividers and an adapter built
 * from that list. onStart then stretches the dialog window to match its parent in both directions.
 */
package nz.co.garlerex.android.movie.abc.ui.fragments.dialog

import io.reactivex.internal.functions.Functions
import android.annotation.SuppressLint
import android.app.Dialog
import android.app.DialogFragment
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.VistaApplication
import nz.co.garlerex.android.movie.abc.adapters.FeatureSettingsRecyclerAdapter
import nz.co.garlerex.android.movie.abc.feature.featuremanager.Feature


class FeatureSettingsDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // A window feature has to be requested before the dialog's content is set, which is why it
        // is done here and not in onCreateView.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog!!
    }

    @SuppressLint("CheckResult")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = inflater.inflate(R.layout.dialog_feature_settings, container, false)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.recyclerView)!!
        // If the application, its feature manager or the result of getFeatures is null, nothing is
        // subscribed and the RecyclerView stays empty.
        VistaApplication.current?.featureManager?.getFeatures()?.subscribe({
            features: List<Feature> ->
            val layoutManager = LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false)

            recyclerView.layoutManager = layoutManager
            val dividerItemDecoration = DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL)
            dividerItemDecoration.setDrawable(ColorDrawable(Color.GRAY))
            recyclerView.addItemDecoration(dividerItemDecoration)

            // The adapter is built from the list delivered by this callback.
            val recyclerAdapter = FeatureSettingsRecyclerAdapter(features)
            recyclerView.adapter = recyclerAdapter
        }, Functions.ON_ERROR_MISSING)
        return rootView
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not being shown as a dialog, so the window can only
        // be resized when one exists.
        if (dialog != null) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }
}
