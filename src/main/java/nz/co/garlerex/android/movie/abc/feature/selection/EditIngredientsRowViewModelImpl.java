/*
 * Creates a SMART_MODIFIER row whose tap emits the row itself on a PublishSubject. A subscriber to
 * getTapEvent acts on the tap, and taps made before anything subscribes are lost.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class EditIngredientsRowViewModelImpl extends DetailRowViewModel implements EditIngredientsRowViewModel {
    private final PublishSubject<EditIngredientsRowViewModel> tapEvent = PublishSubject.create();

    public EditIngredientsRowViewModelImpl() {
        super(DetailRowType.SMART_MODIFIER);
    }

    public Observable<EditIngredientsRowViewModel> getTapEvent() {
        return tapEvent;
    }

    @Override
    public void onTap() {
        tapEvent.onNext(this);
    }
}
