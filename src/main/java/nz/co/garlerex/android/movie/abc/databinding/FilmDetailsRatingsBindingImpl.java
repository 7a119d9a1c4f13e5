/*
 * Fills a film-ratings panel from one rating model. setRating stores the model and sets bit 0x1,
 * and executeBindings reads the model's score strings, booking flag and trailer rating to choose
 * texts, a thumb icon and the visibility of several blocks. Each visibility choice first sets one
 * bit of a pair and only then reads a second getter on the branch that needs it. For example,
 * getFilmRatingEnabled is read only when isFeatureBooking is false. Nothing inside the model is
 * observed, so the views change only when setRating or invalidateAll queues another pass.
 */
package nz.co.garlerex.android.movie.abc.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nz.co.garlerex.android.movie.abc.BR;
import nz.co.garlerex.android.movie.abc.R;

import nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.TrailerRating;

public class FilmDetailsRatingsBindingImpl extends FilmDetailsRatingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();


        // movie_rating and trailer_rating have ids but no expressions, so mapBindings places them
        // in slots 12 and 13 for the superclass.
        sViewsWithIds.put(R.id.movie_rating, 12);
        sViewsWithIds.put(R.id.trailer_rating, 13);
    }

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    /**
     * Trailer block: GONE when the trailer rating is NONE or trailer ratings are disabled.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView10;
    /**
     * Thumb icon: thumb up only for a LIKE trailer rating, thumb down for every other value,
     * including null.
     */
    @NonNull
    private final android.widget.ImageView mboundView11;
    /**
     * mboundView2, 3 and 4 show the average score, its maximum and the total number of reviews;
     * mboundView8 and 9 show the user score and its maximum.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    /**
     * Film-rating frame: GONE for a feature booking or when film ratings are disabled.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView5;
    /**
     * VISIBLE only when the user score is null or empty. mboundView7 always takes the opposite
     * state, so exactly one of the two is shown.
     */
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.LinearLayout mboundView7;
    @NonNull
    private final android.widget.TextView mboundView8;
    @NonNull
    private final android.widget.TextView mboundView9;

    public FilmDetailsRatingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots: bound views in 0 to 11, and the two id-only layouts in 12 and 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private FilmDetailsRatingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, so no registration happens and onFieldChange has nothing
        // to handle.
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[13]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.FrameLayout) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.ImageView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.FrameLayout) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.LinearLayout) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 alone. Mask 0x3 contains it, so the first pass runs even with no
                // rating set and works from a null model.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // rating is the only variable of this layout; any other id returns false, and a value of
        // another type makes the cast throw ClassCastException.
        if (BR.rating == variableId) {
            setRating((nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.FilmDetailsRatingsModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setRating(@Nullable nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.FilmDetailsRatingsModel Rating) {
        this.mRating = Rating;
        synchronized(this) {
            // ORs in 0x1, so a pending 0x2 from invalidateAll is kept. Both bits fall in mask 0x3,
            // so a new rating, even null, rewrites every view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.rating);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a setRating made during this
            // pass sets bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        nz.co.garlerex.android.movie.abc.feature.filmdetails.filmratings.FilmDetailsRatingsModel rating = mRating;
        boolean ratingFeatureBooking = false;
        java.lang.String ratingTotalNumberOfReviews = null;
        TrailerRating ratingTrailerRating = null;
        java.lang.String ratingAverageRatingMaxScore = null;
        java.lang.String ratingUserRatingScore = null;
        java.lang.String ratingAverageRatingScore = null;
        java.lang.String ratingUserRatingMaxScore = null;
        boolean ratingTrailerRatingNotNone = false;
        boolean ratingTrailerRatingNone = false;
        boolean tf3CRatingUserRatingScore = false;
        boolean tf3CRatingAverageRatingScore = false;
        boolean tf3CRatingUserRatingScoreNot = false;
        int tf3CRatingUserRatingScoreViewVISIBLEViewGONE = 0;
        int tf3CRatingUserRatingScoreNotViewVISIBLEViewGONE = 0;

        // Example with a null rating: all texts stay null and isFeatureBooking stays false. The
        // trailer rating is null, which counts as not NONE. The film, average and trailer blocks
        // then all end up GONE, mboundView6 is VISIBLE and the thumb points down.
        if ((dirtyFlags & 0x3L) != 0) {
            if (rating != null) {
                // read rating.isFeatureBooking()
                ratingFeatureBooking = rating.isFeatureBooking();
                // read rating.getTotalNumberOfReviews()
                ratingTotalNumberOfReviews = rating.getTotalNumberOfReviews();
                // read rating.getTrailerRating()
                ratingTrailerRating = rating.getTrailerRating();
                // read rating.getAverageRatingMaxScore()
                ratingAverageRatingMaxScore = rating.getAverageRatingMaxScore();
                // read rating.getUserRatingScore()
                ratingUserRatingScore = rating.getUserRatingScore();
                // read rating.getAverageRatingScore()
                ratingAverageRatingScore = rating.getAverageRatingScore();
                // read rating.getUserRatingMaxScore()
                ratingUserRatingMaxScore = rating.getUserRatingMaxScore();
            }
            // Sets 0x4 when the model is not a feature booking and 0x8 when it is; only 0x4 leads
            // on to reading getFilmRatingEnabled.
            if((dirtyFlags & 0x3L) != 0) {
                if(ratingFeatureBooking) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

            // read rating.getTrailerRating() != TrailerRating.NONE
            ratingTrailerRatingNotNone = (ratingTrailerRating) != (TrailerRating.NONE);
            // read rating.getTrailerRating() == TrailerRating.NONE
            ratingTrailerRatingNone = (ratingTrailerRating) == (TrailerRating.NONE);
            // read android.text.TextUtils.isEmpty(rating.getUserRatingScore())
            tf3CRatingUserRatingScore = android.text.TextUtils.isEmpty(ratingUserRatingScore);
            // read android.text.TextUtils.isEmpty(rating.getAverageRatingScore())
            tf3CRatingAverageRatingScore = android.text.TextUtils.isEmpty(ratingAverageRatingScore);
            // A trailer rating other than NONE, including null, sets 0x20, which alone allows the
            // LIKE test further down.
            if((dirtyFlags & 0x3L) != 0) {
                if(ratingTrailerRatingNotNone) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // 0x100000, set when the trailer rating is not NONE, is the only path that reads
            // getTrailerRatingEnabled.
            if((dirtyFlags & 0x3L) != 0) {
                if(ratingTrailerRatingNone) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
            // Picks one bit of the 0x4000/0x8000 pair from the empty test on the user score.
            if((dirtyFlags & 0x3L) != 0) {
                if(tf3CRatingUserRatingScore) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // 0x10000 marks a non-empty average score; 0x20000 marks an empty one, which hides the
            // average block without reading its enabled flag.
            if((dirtyFlags & 0x3L) != 0) {
                if(tf3CRatingAverageRatingScore) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }

            // read !android.text.TextUtils.isEmpty(rating.getUserRatingScore())
            tf3CRatingUserRatingScoreNot = !tf3CRatingUserRatingScore;
            // read android.text.TextUtils.isEmpty(rating.getUserRatingScore()) ? View.VISIBLE : View.GONE
            tf3CRatingUserRatingScoreViewVISIBLEViewGONE = ((tf3CRatingUserRatingScore) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Picks one bit of the 0x40/0x80 pair from the negated empty test on the user score.
            if((dirtyFlags & 0x3L) != 0) {
                if(tf3CRatingUserRatingScoreNot) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

            // read !android.text.TextUtils.isEmpty(rating.getUserRatingScore()) ? View.VISIBLE : View.GONE
            tf3CRatingUserRatingScoreNotViewVISIBLEViewGONE = ((tf3CRatingUserRatingScoreNot) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        boolean ratingAverageRatingEnabledNot = false;
        // 0x10000 is set only when TextUtils.isEmpty is false for the average score, the only case where the
        // enabled flag decides visibility; otherwise this stays false and is unused.
        if ((dirtyFlags & 0x10000L) != 0) {

            // read !rating.getAverageRatingEnabled()
            ratingAverageRatingEnabledNot = !(((rating == null) ? (false) : rating.getAverageRatingEnabled()));
        }
        boolean ratingFilmRatingEnabledNot = false;
        // Reached only when the model is not a feature booking. A null rating reads as disabled,
        // so the negation is true and the film block will be hidden.
        if ((dirtyFlags & 0x4L) != 0) {

            // read !rating.getFilmRatingEnabled()
            ratingFilmRatingEnabledNot = !(((rating == null) ? (false) : rating.getFilmRatingEnabled()));
        }
        boolean ratingTrailerRatingEnabledNot = false;
        // Reached when the trailer rating is not NONE; as with the film flag, a null rating counts
        // as disabled and hides the block.
        if ((dirtyFlags & 0x100000L) != 0) {

            // read !rating.getTrailerRatingEnabled()
            ratingTrailerRatingEnabledNot = !(((rating == null) ? (false) : rating.getTrailerRatingEnabled()));
        }
        boolean ratingTrailerRatingLIKE = false;
        // Without bit 0x20 the LIKE test is skipped and stays false, so the icon falls to thumb
        // down.
        if ((dirtyFlags & 0x20L) != 0) {

            // read rating.getTrailerRating() == TrailerRating.LIKE
            ratingTrailerRatingLIKE = ((ratingTrailerRating) == (TrailerRating.LIKE));
        }
        boolean ratingFeatureBookingTrueRatingFilmRatingEnabledNot = false;
        boolean ratingTrailerRatingNotNoneRatingTrailerRatingLIKEFalse = false;
        boolean tf3CRatingAverageRatingScoreTrueRatingAverageRatingEnabledNot = false;
        boolean ratingTrailerRatingNoneTrueRatingTrailerRatingEnabledNot = false;
        int ratingTrailerRatingDrawableIcActionThumbUpSmallDrawableIcActionThumbDownSmall = 0;
        int tf3CRatingAverageRatingScoreViewGONEViewVISIBLE = 0;
        int ratingFeatureBookingViewGONEViewVISIBLE = 0;
        int ratingTrailerRatingViewGONEViewVISIBLE = 0;
        // Combines each first test with the getter read on its branch. Example: not a feature
        // booking and film ratings enabled gives false, so the film block is VISIBLE. An average
        // score of "4.5" with average ratings disabled gives true, so that block is GONE. A LIKE
        // trailer rating that is enabled gives thumb up and a VISIBLE trailer block.
        if ((dirtyFlags & 0x3L) != 0) {

                // read rating.isFeatureBooking() ? true : !rating.getFilmRatingEnabled()
                ratingFeatureBookingTrueRatingFilmRatingEnabledNot = ((ratingFeatureBooking) ? (true) : (ratingFilmRatingEnabledNot));
                // read rating.getTrailerRating() != TrailerRating.NONE ? rating.getTrailerRating() == TrailerRating.LIKE : false
                ratingTrailerRatingNotNoneRatingTrailerRatingLIKEFalse = ((ratingTrailerRatingNotNone) ? (ratingTrailerRatingLIKE) : (false));
                // read android.text.TextUtils.isEmpty(rating.getAverageRatingScore()) ? true : !rating.getAverageRatingEnabled()
                tf3CRatingAverageRatingScoreTrueRatingAverageRatingEnabledNot = ((tf3CRatingAverageRatingScore) ? (true) : (ratingAverageRatingEnabledNot));
                // read rating.getTrailerRating() == TrailerRating.NONE ? true : !rating.getTrailerRatingEnabled()
                ratingTrailerRatingNoneTrueRatingTrailerRatingEnabledNot = ((ratingTrailerRatingNone) ? (true) : (ratingTrailerRatingEnabledNot));
                if((dirtyFlags & 0x3L) != 0) {
                    if(ratingFeatureBookingTrueRatingFilmRatingEnabledNot) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(ratingTrailerRatingNotNoneRatingTrailerRatingLIKEFalse) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(tf3CRatingAverageRatingScoreTrueRatingAverageRatingEnabledNot) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x3L) != 0) {
                    if(ratingTrailerRatingNoneTrueRatingTrailerRatingEnabledNot) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }

                // read liked trailer ? R.drawable.ic_action_thumb_up_small : R.drawable.ic_action_thumb_down_small
                ratingTrailerRatingDrawableIcActionThumbUpSmallDrawableIcActionThumbDownSmall = ((ratingTrailerRatingNotNoneRatingTrailerRatingLIKEFalse) ? (R.drawable.ic_action_thumb_up_small) : (R.drawable.ic_action_thumb_down_small));
                // read hide average rating ? View.GONE : View.VISIBLE
                tf3CRatingAverageRatingScoreViewGONEViewVISIBLE = ((tf3CRatingAverageRatingScoreTrueRatingAverageRatingEnabledNot) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read hide film rating ? View.GONE : View.VISIBLE
                ratingFeatureBookingViewGONEViewVISIBLE = ((ratingFeatureBookingTrueRatingFilmRatingEnabledNot) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                // read hide trailer rating ? View.GONE : View.VISIBLE
                ratingTrailerRatingViewGONEViewVISIBLE = ((ratingTrailerRatingNoneTrueRatingTrailerRatingEnabledNot) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // mboundView1 is the average block; it is GONE when TextUtils.isEmpty is true for the score or
            // average ratings are disabled.
            this.mboundView1.setVisibility(tf3CRatingAverageRatingScoreViewGONEViewVISIBLE);
            // The trailer block and its icon come from the same trailer rating. The block is GONE
            // for NONE or when trailer ratings are disabled, while the icon is chosen only by
            // whether the rating is LIKE.
            this.mboundView10.setVisibility(ratingTrailerRatingViewGONEViewVISIBLE);
            // The resource id passed here is never 0, since both branches of the choice name a
            // drawable.
            nz.co.garlerex.android.movie.abc.binding.Bindings.setImageResource(this.mboundView11, ratingTrailerRatingDrawableIcActionThumbUpSmallDrawableIcActionThumbDownSmall);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, ratingAverageRatingScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, ratingAverageRatingMaxScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, ratingTotalNumberOfReviews);
            // The film-rating frame hides for any feature booking, whatever getFilmRatingEnabled
            // would return.
            this.mboundView5.setVisibility(ratingFeatureBookingViewGONEViewVISIBLE);
            // Example: an empty user score shows mboundView6 and hides mboundView7; a score such
            // as "8" hides mboundView6 and shows mboundView7, where mboundView8 and 9 hold the
            // score and its maximum.
            this.mboundView6.setVisibility(tf3CRatingUserRatingScoreViewVISIBLEViewGONE);
            this.mboundView7.setVisibility(tf3CRatingUserRatingScoreNotViewVISIBLEViewGONE);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, ratingUserRatingScore);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, ratingUserRatingMaxScore);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): rating
        flag 1 (0x2L): null
        flag 2 (0x4L): rating.isFeatureBooking() ? true : !rating.getFilmRatingEnabled()
        flag 3 (0x8L): rating.isFeatureBooking() ? true : !rating.getFilmRatingEnabled()
        flag 4 (0x10L): rating.getTrailerRating() != TrailerRating.NONE ? rating.getTrailerRating() == TrailerRating.LIKE : false
        flag 5 (0x20L): rating.getTrailerRating() != TrailerRating.NONE ? rating.getTrailerRating() == TrailerRating.LIKE : false
        flag 6 (0x40L): !android.text.TextUtils.isEmpty(rating.getUserRatingScore()) ? View.VISIBLE : View.GONE
        flag 7 (0x80L): !android.text.TextUtils.isEmpty(rating.getUserRatingScore()) ? View.VISIBLE : View.GONE
        flag 8 (0x100L): hide film rating ? View.GONE : View.VISIBLE
        flag 9 (0x200L): hide film rating ? View.GONE : View.VISIBLE
        flag 10 (0x400L): hide average rating ? View.GONE : View.VISIBLE
        flag 11 (0x800L): hide average rating ? View.GONE : View.VISIBLE
        flag 12 (0x1000L): liked trailer ? R.drawable.ic_action_thumb_up_small : R.drawable.ic_action_thumb_down_small
        flag 13 (0x2000L): liked trailer ? R.drawable.ic_action_thumb_up_small : R.drawable.ic_action_thumb_down_small
        flag 14 (0x4000L): android.text.TextUtils.isEmpty(rating.getUserRatingScore()) ? View.VISIBLE : View.GONE
        flag 15 (0x8000L): android.text.TextUtils.isEmpty(rating.getUserRatingScore()) ? View.VISIBLE : View.GONE
        flag 16 (0x10000L): android.text.TextUtils.isEmpty(rating.getAverageRatingScore()) ? true : !rating.getAverageRatingEnabled()
        flag 17 (0x20000L): android.text.TextUtils.isEmpty(rating.getAverageRatingScore()) ? true : !rating.getAverageRatingEnabled()
        flag 18 (0x40000L): hide trailer rating ? View.GONE : View.VISIBLE
        flag 19 (0x80000L): hide trailer rating ? View.GONE : View.VISIBLE
        flag 20 (0x100000L): rating.getTrailerRating() == TrailerRating.NONE ? true : !rating.getTrailerRatingEnabled()
        flag 21 (0x200000L): rating.getTrailerRating() == TrailerRating.NONE ? true : !rating.getTrailerRatingEnabled()
    flag mapping end*/

}
