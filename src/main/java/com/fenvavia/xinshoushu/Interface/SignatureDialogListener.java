/*
 * Receives confirm, cancel and dismiss events; AbsSingleInputApi sends onCancel and then onDismiss
 * on cancel.
 */
package com.fenvavia.xinshoushu.Interface;

public interface SignatureDialogListener
{
    void onConfirm();

    void onCancel();

    void onDismiss();
}
