/*
 * Stand-in for RxPermissions (com.github.tbruyelle:rxpermissions, RxJava 2 flavour), which is published on
 * JitPack only and so cannot be fetched here. Only what the app calls: the constructor and request().
 * It asks Android for the real permission state and, where a permission is missing, shows the system
 * permission dialog through a headless fragment that receives the answer.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {

    private static final String FRAGMENT_TAG = "RxPermissionsRequests";

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Emits once, on subscription: true when every permission is (or gets) granted, false otherwise.
     */
    public Observable<Boolean> request(final String... permissions) {
        // With no permissions this emits true, since every one of none is granted; RxPermissions
        // itself throws IllegalArgumentException from request when it is given none.
        return Observable.defer(() -> {
            // Below Android 6.0 this emits what checkSelfPermission reports, while RxPermissions
            // emits true there for every permission without checking.
            if (allGranted(permissions) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return Observable.just(allGranted(permissions));
            }
            return requestFragment().ask(permissions);
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @SuppressWarnings("deprecation")
    private RequestFragment requestFragment() {
        FragmentManager manager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            manager.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment: asks for the permissions and hands the answer to the waiting subscriber. */
    @SuppressWarnings("deprecation")
    public static class RequestFragment extends Fragment {
        private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
        private int nextRequestCode = 1;

        public RequestFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> ask(String[] permissions) {
            AsyncSubject<Boolean> answer = AsyncSubject.create();
            int requestCode = nextRequestCode++ & 0xff;
            pending.put(requestCode, answer);
            return answer.doOnSubscribe(d -> requestPermissions(permissions, requestCode));
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> answer = pending.get(requestCode);
            if (answer == null) {
                return;
            }
            pending.remove(requestCode);
            // An empty result means the dialog was dismissed: nothing was granted.
            boolean granted = grantResults.length > 0;
            // On an empty result RxPermissions emits nothing, because its own result loop runs
            // over the empty permission array, so its subscriber keeps waiting.
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
