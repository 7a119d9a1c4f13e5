package nz.co.garlerex.android.movie.abc.ui.fragments.wizard;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import com.google.inject.Inject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import nz.co.garlerex.android.movie.abc.R;
import nz.co.garlerex.android.movie.abc.dataprovider.data.OrderState;
import nz.co.garlerex.android.movie.abc.feature.ticketingflow.confirmation.OrderSummaryFragment;
import nz.co.garlerex.android.movie.abc.interfaces.StatefulProgressButton;
import nz.co.garlerex.android.movie.abc.statemachine.Action;
import nz.co.garlerex.android.movie.abc.statemachine.IStateMachineActions;
import nz.co.garlerex.android.movie.abc.ui.fragments.VistaFragment;
import nz.co.garlerex.android.movie.abc.ui.fragments.content.IBackNavigationFragment;
import timber.log.Timber;

/**
 * A page of the purchase flow. The page builds its parts in createComponents, keeps what the user
 * chose in commitChanges, and moves on with nextAction: through the order summary when
 * shouldShowOrderSummary says so, else straight to the state machine's next page. It is Java so
 * that pages may take the saved state as Bundle or Bundle?.
 */
public abstract class VistaWizardFragment extends VistaFragment implements IBackNavigationFragment {

    private static final String TAG_ORDER_SUMMARY = "TAG_ORDER_SUMMARY";

    @Inject
    protected OrderState mOrderState;

    @Inject
    private IStateMachineActions stateMachineActions;

    /** The page's continue button, set by the page when it builds its footer. */
    protected Button mNextButton;

    private final CompositeDisposable wizardDisposables = new CompositeDisposable();

    protected abstract void createComponents(Bundle savedInstanceState);

    /** Keeps the page's choices in the order before the flow moves on. */
    protected abstract void commitChanges();

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        createComponents(savedInstanceState != null ? savedInstanceState : new Bundle());
    }

    @Override
    public void onResume() {
        super.onResume();
        displayTitle();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        wizardDisposables.clear();
    }

    public OrderState getOrderState() {
        return mOrderState;
    }

    /** Shows the page's title; pages with a title override it. */
    protected void displayTitle() {
    }

    /** Whether the order summary comes before the next page. */
    public Single<Boolean> shouldShowOrderSummary() {
        return Single.just(false);
    }

    /** Restores the continue button's label. */
    protected void updateNextButton() {
        if (mNextButton != null) {
            mNextButton.setText(R.string.general_continue);
        }
    }

    /** A page with a progress button shows its spinner instead of the button's label. */
    @Override
    public void showProgress() {
        if (this instanceof StatefulProgressButton) {
            Button button = ((StatefulProgressButton) this).getButton();
            ProgressBar progressBar = ((StatefulProgressButton) this).getProgressBar();
            if (button != null) {
                button.setText("");
                button.setEnabled(false);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideProgress(int labelId) {
        hideProgress(labelId != 0 ? getString(labelId) : getString(R.string.general_continue));
    }

    /** Ends showProgress, with the label given for the button. */
    public void hideProgress(CharSequence label) {
        if (this instanceof StatefulProgressButton) {
            Button button = ((StatefulProgressButton) this).getButton();
            ProgressBar progressBar = ((StatefulProgressButton) this).getProgressBar();
            if (button != null) {
                button.setText(label);
                button.setEnabled(true);
            }
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    protected void nextAction() {
        commitChanges();
        wizardDisposables.add(shouldShowOrderSummary()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(show -> {
                    if (show && isAdded()) {
                        showOrderSummary();
                    } else {
                        stateMachineActions.next(Action.CONTINUE);
                    }
                }, error -> {
                    Timber.e(error);
                    stateMachineActions.next(Action.CONTINUE);
                }));
    }

    protected void backAction() {
        stateMachineActions.back();
    }

    /** Back is left to the state machine. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** The summary's checkout goes on to the next page. */
    private void showOrderSummary() {
        OrderSummaryFragment summary = new OrderSummaryFragment();
        summary.setOnCheckoutListener(() -> {
            summary.dismiss();
            stateMachineActions.next(Action.CONTINUE);
        });
        summary.show(getParentFragmentManager(), TAG_ORDER_SUMMARY);
    }
}
