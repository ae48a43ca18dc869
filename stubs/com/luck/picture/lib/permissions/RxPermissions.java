// Stand-in for PictureSelector 2.x's RxPermissions: asks for permissions through a headless androidx
// fragment and emits true when all of them are granted.
package com.luck.picture.lib.permissions;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

public class RxPermissions {
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        boolean all = true;
        for (String permission : permissions) {
            all &= ContextCompat.checkSelfPermission(mActivity, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            return Observable.just(true);
        }
        return Observable.create(emitter -> {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            fragment.emitter = emitter;
            mActivity.getSupportFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName())
                    .commitAllowingStateLoss();
        });
    }

    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x3F2;
        String[] permissions;
        ObservableEmitter<Boolean> emitter;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || emitter == null) {
                return;
            }
            boolean all = grantResults.length == permissions.length;
            for (int result : grantResults) {
                all &= result == PackageManager.PERMISSION_GRANTED;
            }
            emitter.onNext(all);
            emitter.onComplete();
            emitter = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
