package com.alipay.wireless.ui;

import android.app.Activity;

/**
 * 表单显示器实现
 *
 */
public interface IFormShow {
    /**
     * 获取当前激活的上下文
     *
     * @return
     */
    public <T extends Activity> T getActivity();

    /**
     * 获取dialog显示器
     *
     * @return
     */
    public IDialogCreator getDialogCreator();

    /**
     * 获取formManager
     *
     * @return
     */
    public FormManager<? extends Form> getFormManager();

}
