/*
 * Info row model: the owner fills the title and icon, which are observable fields the view binds.
 * Each tap is pushed into a PublishSubject that the owner reaches through getTapEvent.
 */
package nz.co.garlerex.android.movie.abc.feature.selection;

import android.graphics.drawable.Drawable;

import androidx.databinding.ObservableField;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class InfoRowViewModel implements IInfoRowViewModel {
    private final ObservableField<CharSequence> title = new ObservableField<>();
    private final ObservableField<Drawable> icon = new ObservableField<>();
    /**
     * A PublishSubject emits only to current subscribers, so a tap made before anyone subscribes
     * is lost.
     */
    private final PublishSubject<IInfoRowViewModel> tapEvent = PublishSubject.create();

    @Override
    public ObservableField<CharSequence> getTitle() {
        return title;
    }

    @Override
    public ObservableField<Drawable> getIcon() {
        return icon;
    }

    public Observable<IInfoRowViewModel> getTapEvent() {
        return tapEvent;
    }

    @Override
    public void onTap() {
        tapEvent.onNext(this);
    }
}
