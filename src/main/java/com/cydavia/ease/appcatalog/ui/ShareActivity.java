/*
 * Share menu with three rows: back closes the screen, the QR-code row opens ShareStActivity and
 * the invite row opens ShareStDetaileActivity, each by an explicit intent with no extras.
 */
package com.cydavia.ease.appcatalog.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cydavia.ease.appcatalog.utils.ActivityHelper;
import com.talsaria.xgx.browser.R;

/**
 * 分享
 */
public class ShareActivity extends ActivityBase implements View.OnClickListener {
    /**
     * 返回
     */
    private ImageView backButton;
    /**
     * 二维码分享
     */
    private RelativeLayout zxingButton;
    /**
     * 邀请
     */
    private RelativeLayout inviteButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.addActivity(this);
        setContentView(R.layout.share_layout);
        backButton = (ImageView) findViewById(R.id.share_back);
        zxingButton = (RelativeLayout) findViewById(R.id.share_zxing);
        inviteButton = (RelativeLayout) findViewById(R.id.share_invite);
        backButton.setOnClickListener(this);
        zxingButton.setOnClickListener(this);
        inviteButton.setOnClickListener(this);
    }

    @SuppressLint("NewApi")
    @Override
    public void onClick(View v) {
        // Ids other than the three rows fall to default and do nothing.
        switch (v.getId()) {
            // 返回
            case R.id.share_back:
                finish();
                break;
            // 二维码
            case R.id.share_zxing:
                openQrCode();
                break;
            // 邀请
            case R.id.share_invite:
                openInviteDetail();
                break;
            default:
                break;
        }
    }

    /**
     * 打开邀请
     */
    private void openInviteDetail() {
        // Explicit intent to the invite detail screen; no data is passed.
        Intent intent = new Intent();
        intent.setClass(this, ShareStDetaileActivity.class);
        startActivity(intent);
    }

    /**
     * 打开二维码分享
     */
    @SuppressLint("NewApi")
    private void openQrCode() {
        // Explicit intent to the QR-code share screen; no data is passed.
        Intent intent = new Intent();
        intent.setClass(this, ShareStActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Requests a garbage collection after the base teardown.
        super.onDestroy();
        System.gc();
    }
}
