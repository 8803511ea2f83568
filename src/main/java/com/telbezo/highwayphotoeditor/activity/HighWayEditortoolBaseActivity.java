/*
 * Base activity that loads the shared ad-id singleton in onCreate and offers one reusable,
 * non-cancelable progress dialog. The two native methods come from native-lib, which the static
 * block loads.
 */
package com.telbezo.highwayphotoeditor.activity;

import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.telbezo.highwayphotoeditor.adhelper.HighWayEditortoolMyAdsIds;

public class HighWayEditortoolBaseActivity extends AppCompatActivity {

    public HighWayEditortoolMyAdsIds myAdsIds;

    ProgressDialog _ProgressDialog;

    static {
        System.loadLibrary("native-lib");
    }

    public HighWayEditortoolBaseActivity() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        myAdsIds = HighWayEditortoolMyAdsIds.getInstance();
    }

    /**
     * Creates the dialog on first use and updates its message on every call. It is not shown while
     * the activity is finishing, and it is not shown again if it is already showing.
     */
    public void _ShowLoading(String _Text) {

        if (_ProgressDialog == null) {
            _ProgressDialog = new ProgressDialog(this);
            _ProgressDialog.setCancelable(false);
        }

        _ProgressDialog.setMessage(_Text);

        if (!(HighWayEditortoolBaseActivity.this.isFinishing())) {

            if (!_ProgressDialog.isShowing()) {
                _ProgressDialog.show();
            }

        }
    }

    /**
     * Returns quietly if _ShowLoading was never called.
     */
    public void _HideLoading() {
        if (_ProgressDialog == null) {
            return;
        }

        if (_ProgressDialog.isShowing()) {
            _ProgressDialog.dismiss();
        }
    }


    public native String getAllAdIds();
    public native String getAllCustomAds();
}
