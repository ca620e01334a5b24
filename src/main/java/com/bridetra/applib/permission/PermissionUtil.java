/*
 * Runtime permission helper that first collects the requested permissions not yet granted. If any
 * are missing, it attaches a headless fragment to the activity; that fragment asks the system for
 * them and receives the answer. The listener runs only when everything is granted, either at once
 * or after the system dialog. On a refusal the listener is not called, and the fragment removes
 * itself either way.
 */
package com.bridetra.applib.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class PermissionUtil {
    /**
     * Tag under which the headless fragment is added to the activity's fragment manager.
     */
    private static final String TAG = "permission_request";

    public interface OnApplyPermissionListener {
        void onAfterApplyAllPermission();
    }

    /**
     * 已全部授权时立即回调；否则向系统申请缺少的权限，全部授权后回调，showTip 为 true 时拒绝会提示用户
     */
    public static void applyAllPermission(Activity activity, String[] permissions, boolean showTip,
                                          OnApplyPermissionListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions that are not yet granted go into the request.
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onAfterApplyAllPermission();
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // These fields must be set before the fragment is added, because its onCreate reads them
        // to start the request.
        fragment.permissions = missing.toArray(new String[0]);
        fragment.showTip = showTip;
        fragment.listener = listener;
        // commitAllowingStateLoss lets the request start even after the activity has saved its
        // state.
        activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    /**
     * 无界面的 Fragment，代 Activity 接收申请结果
     */
    public static class RequestFragment extends Fragment {
        private String[] permissions;
        private boolean showTip;
        private OnApplyPermissionListener listener;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The request code is fixed at 1, and the result callback does not check it.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            // Starts true only if there is at least one result, so an empty array counts as
            // refused; for example, [GRANTED, DENIED] ends false.
            boolean allGranted = grantResults.length > 0;
            for (int result : grantResults) {
                allGranted &= result == PackageManager.PERMISSION_GRANTED;
            }
            if (allGranted) {
                listener.onAfterApplyAllPermission();
            } else if (showTip) {
                Toast.makeText(getActivity(), "未授予存储权限，无法下载游戏", Toast.LENGTH_SHORT).show();
            }
            // Removes itself in every case, so each request leaves no fragment behind.
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
