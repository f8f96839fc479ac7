/* Stand-in for RxPermissions 3 (com.tbruyelle.rxpermissions3), which no registry serves here: checks the
   permissions with ContextCompat and asks for the missing ones through a headless Fragment, whose
   onRequestPermissionsResult emits one combined Permission. */
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * The emitted Permission holds only granted; the library's also carries the permission names
     * and shouldShowRequestPermissionRationale.
     */
    public Observable<Permission> requestEachCombined(String... permissions) {
        return Observable.create(emitter -> {
            List<String> missing = new ArrayList<>();
            for (String p : permissions) {
                if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
            }
            // Asked for no permissions at all, this emits a grant, where the library throws
            // IllegalArgumentException.
            if (missing.isEmpty()) {
                emitter.onNext(new Permission(true));
                emitter.onComplete();
            } else {
                fragment().request(missing.toArray(new String[0]), emitter);
            }
        });
    }

    private RequestFragment fragment() {
        FragmentManager fm = activity.getSupportFragmentManager();
        RequestFragment f = (RequestFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new RequestFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    /** Headless fragment that owns the system permission requests. */
    public static class RequestFragment extends Fragment {
        private final SparseArray<ObservableEmitter<Permission>> pending = new SparseArray<>();
        private int nextCode = 1;

        @SuppressWarnings("deprecation")
        void request(String[] permissions, ObservableEmitter<Permission> emitter) {
            // Each request takes a code of its own here; the library's fragment uses one fixed
            // request code.
            int code = nextCode++;
            pending.put(code, emitter);
            requestPermissions(permissions, code);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            ObservableEmitter<Permission> emitter = pending.get(requestCode);
            if (emitter == null) return;
            pending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            emitter.onNext(new Permission(granted));
            emitter.onComplete();
        }
    }
}
