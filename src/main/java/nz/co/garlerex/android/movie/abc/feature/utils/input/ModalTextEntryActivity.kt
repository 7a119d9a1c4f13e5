/*
 * Hosts a full-screen text prompt. A caller builds the intent with getLaunchIntent, which carries
 * a ModalTextEntryModel. onCreate unpacks that model and hands it to a new ModalTextEntryFragment.
 * When the fragment reports finished text through TextEntryListener, the activity returns it under
 * RESULT with RESULT_OK and closes. The activity must be the fragment's context, because the
 * fragment casts its context to the listener.
 */
package nz.co.garlerex.android.movie.abc.feature.utils.input

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import nz.co.garlerex.android.movie.abc.R
import nz.co.garlerex.android.movie.abc.databinding.ActivityTextEntryBinding
import nz.co.garlerex.android.movie.abc.dataprovider.settings.UiFlowSettings
import nz.co.garlerex.android.movie.abc.dependencyinjection.Injection
import nz.co.garlerex.android.movie.abc.utils.setOrientationForTranslucentWindow

class ModalTextEntryActivity : AppCompatActivity(), ModalTextEntryFragment.TextEntryListener {

    private lateinit var binding: ActivityTextEntryBinding

    /**
     * Resolved from the injector on first access, which happens in onCreate when the orientation
     * rule is applied.
     */
    private val uiFlowSettings: UiFlowSettings by lazy {
        Injection.getInjector().getInstance(UiFlowSettings::class.java)
    }


    override fun finish() {
        super.finish()
    }

    private lateinit var fragment: ModalTextEntryFragment

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Injection.getInjector().injectMembers(this)

        setOrientationForTranslucentWindow(uiFlowSettings.rotationEnabled)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_text_entry)

        // Only on first creation: after recreation the fragment manager restores the existing
        // fragment, so adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            val model = intent.getSerializableExtra(EXTRA_MODEL) as ModalTextEntryModel
            fragment = ModalTextEntryFragment.create(model)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.replace(R.id.content, fragment)
                    .commit()
        }
    }

    /**
     * Called by the fragment; the text is passed back as received, so a caller reads it with
     * getStringExtra(RESULT) in its activity-result handling.
     */
    override fun textFinished(msg : String) {
        val intent = Intent()
        intent.putExtra(RESULT, msg)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        private const val EXTRA_MODEL = "modal-text-entry_activity-extra-model"
        const val RESULT = "modal-text-entry_activity-extra-result"
        /**
         * Callers must launch through this, because onCreate casts the extra back to a non-null
         * model and fails without it.
         */
        fun getLaunchIntent(context: Context, textEntryModel: ModalTextEntryModel): Intent {
            val intent = Intent(context, ModalTextEntryActivity::class.java)
            intent.putExtra(EXTRA_MODEL, textEntryModel)
            return intent
        }
    }
}
