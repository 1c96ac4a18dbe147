/*
 * Click handler that asks the host activity's signature API to delete the business session whose
 * id the host currently holds.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

@SuppressWarnings("CanBeFinal")
final class DeleteSessionClickListener implements View.OnClickListener {
    private TestApiActivity host;

    DeleteSessionClickListener(TestApiActivity host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.signatureApi.deleteBusinessSessionWithSub(host.sessionId);
    }
}
