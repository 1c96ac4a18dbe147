/*
 * Click handler that sets a project name on the host's signature API and then opens its mass-input
 * signing dialog. Each of the four checked exceptions these calls can raise is caught and only
 * printed, so a failing click shows nothing on screen.
 */
package com.fenvavia.xinshoushu.demo;

import android.view.View;

import com.fenvavia.xinshoushu.exceptions.ApiNotInitializedException;
import com.fenvavia.xinshoushu.exceptions.BadFormatException;
import com.fenvavia.xinshoushu.exceptions.ConfigNotFoundException;
import com.fenvavia.xinshoushu.exceptions.WrongDataTypeException;

@SuppressWarnings("CanBeFinal")
final class MassInputClickListener implements View.OnClickListener {
    private TestApiActivity host;

    MassInputClickListener(TestApiActivity host) {
        this.host = host;
    }

    /**
     * 设置工程名并弹出海量Input签名界面
     *
     * @param v {@code View}
     */
    @Override
    public void onClick(View v) {
        try {
            // Runs before the dialog call; if it throws, control jumps to a catch and the dialog
            // is not shown.
            host.signatureApi.setProjName("cipcdemov6");//设置工程名
            host.signatureApi.showMassInputDialog(0x14B);
        } catch (ConfigNotFoundException e1) {
            e1.printStackTrace();
        } catch (BadFormatException e) {
            e.printStackTrace();
        } catch (ApiNotInitializedException e) {
            e.printStackTrace();
        } catch (WrongDataTypeException e) {
            e.printStackTrace();
        }
    }
}
