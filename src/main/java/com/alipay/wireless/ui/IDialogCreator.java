package com.alipay.wireless.ui;

import android.content.DialogInterface;

import com.alipay.wireless.exception.NetErrorException;

/**
 * 对话框显示器
 *
 */
public interface IDialogCreator {

    /**
     * 提示对话框
     *
     * @param content 显示内容
     */
    public void showAlter(String content);

    /**
     * 显示进度条
     *
     * @param content 显示内容
     */
    public void showProgress(String content);

    /**
     * 关闭进度条
     */
    public void closeProgress();

    /**
     * 显示异常对话框
     *
     * @param e 网络异常
     * @param onPositive 确定按钮回调
     * @param onNegative 取消按钮回调
     */
    public void showNetError(
            NetErrorException e,
            DialogInterface.OnClickListener onPositive,
            DialogInterface.OnClickListener onNegative);

    /**
     * 创建自定义的对话框
     *
     * @return 自定义的对话框
     */
    public <T> T createCustomAlterDialog();
}
