// Stand-in for PictureSelector 2.x's RxPermissions: asks for the permissions through the XXPermissions stand-in
// and emits true when all of them are granted, else false.
package com.luck.picture.lib.permissions;

import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {
    private final FragmentActivity mActivity;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(emitter -> XXPermissions.with(mActivity).permission(permissions).request(new OnPermission() {
            @Override
            public void hasPermission(List<String> granted, boolean isAll) {
                if (isAll) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            }

            @Override
            public void noPermission(List<String> denied, boolean quick) {
                emitter.onNext(false);
                emitter.onComplete();
            }
        }));
    }
}
