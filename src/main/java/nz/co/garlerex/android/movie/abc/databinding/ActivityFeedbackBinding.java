/*
 * Declares the feedback screen's views: the topic spinner and its error text, the email and
 * message fields with their error layouts, the device details, the submit button and the progress
 * bar. It also holds the FeedbackViewModel the layout reads. The static inflate overloads fill in
 * a null parent, no attaching and the default binding component before inflating activity_feedback
 * through ViewDataBinding. The bind overloads look up the binding of a view already inflated from
 * that layout. ActivityFeedbackBindingImpl supplies the views from the view tree, implements
 * setViewModel and keeps the views in step with the model.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import nz.co.garlerex.android.movie.abc.R;

/** Binding of layout activity_feedback (what the data binding compiler would generate): its views and variables. */
public abstract class ActivityFeedbackBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.EditText editTextMessage;
    @NonNull
    public final android.widget.TextView feedbackDeviceInfo;
    @NonNull
    public final com.google.android.material.textfield.TextInputEditText feedbackEmail;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout feedbackEmailLayout;
    @NonNull
    public final android.widget.LinearLayout feedbackForm;
    @NonNull
    public final com.google.android.material.textfield.TextInputLayout feedbackMessageLayout;
    @NonNull
    public final android.widget.TextView feedbackOptionError;
    @NonNull
    public final android.widget.Spinner feedbackOptionSpinner;
    @NonNull
    public final android.widget.ProgressBar feedbackProgress;
    @NonNull
    public final android.widget.Button feedbackSubmit;
    @NonNull
    public final androidx.core.widget.NestedScrollView mainContent;
    @NonNull
    public final androidx.appcompat.widget.Toolbar toolbar;
    @Bindable
    protected nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackViewModel mViewModel;

    /**
     * The views arrive already found in the view tree, in the order the fields are declared.
     * _localFieldCount is how many view model fields the subclass may observe: 15 for
     * ActivityFeedbackBindingImpl.
     */
    protected ActivityFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.EditText editTextMessage, android.widget.TextView feedbackDeviceInfo, com.google.android.material.textfield.TextInputEditText feedbackEmail, com.google.android.material.textfield.TextInputLayout feedbackEmailLayout, android.widget.LinearLayout feedbackForm, com.google.android.material.textfield.TextInputLayout feedbackMessageLayout, android.widget.TextView feedbackOptionError, android.widget.Spinner feedbackOptionSpinner, android.widget.ProgressBar feedbackProgress, android.widget.Button feedbackSubmit, androidx.core.widget.NestedScrollView mainContent, androidx.appcompat.widget.Toolbar toolbar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editTextMessage = editTextMessage;
        this.feedbackDeviceInfo = feedbackDeviceInfo;
        this.feedbackEmail = feedbackEmail;
        this.feedbackEmailLayout = feedbackEmailLayout;
        this.feedbackForm = feedbackForm;
        this.feedbackMessageLayout = feedbackMessageLayout;
        this.feedbackOptionError = feedbackOptionError;
        this.feedbackOptionSpinner = feedbackOptionSpinner;
        this.feedbackProgress = feedbackProgress;
        this.feedbackSubmit = feedbackSubmit;
        this.mainContent = mainContent;
        this.toolbar = toolbar;
    }

    /**
     * The subclass stores the model and schedules a rebind, which moves observation to the new
     * model's fields. A null model clears the texts and disables submit.
     */
    public abstract void setViewModel(@Nullable nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackViewModel viewModel);

    @Nullable
    public nz.co.garlerex.android.movie.abc.feature.feedback.FeedbackViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here with the activity_feedback layout.
        return ViewDataBinding.<ActivityFeedbackBinding>inflateInternal(inflater, R.layout.activity_feedback, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFeedbackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes a view inflated from activity_feedback.
        return (ActivityFeedbackBinding) bind(component, view, R.layout.activity_feedback);
    }
}
