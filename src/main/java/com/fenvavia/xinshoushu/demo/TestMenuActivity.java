/*
 * Test menu screen. It shows multi-line test notes and two buttons that open the handwriting and
 * OCR screens. onCreate also starts OcrInitTask on a background thread. The notes ask for network
 * and storage permission for the recognition module, testing against the matching device, and
 * initializing the API before testing and releasing it afterwards.
 */
package com.fenvavia.xinshoushu.demo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import moli.com.myshare.R;

public final class TestMenuActivity extends Activity {
    private TextView noticeView;
    private Button firstButton;
    private Button secondButton;

    /**
     * Performs the same view setup that onCreate does inline.
     */
    private void initViews() {
        noticeView = findViewById(R.id.tv_test_attention);
        noticeView.setSingleLine(false);
        String string = "测试注意事项: \n" +
                "1、识别模块因百度底层库原因，请确保网络可用且开启存储权限，非识别模块不需要\n" +
                "2、请对照设备测试，勿交叉测试\n" +
                "3、测试前先初始化API，测试完成后释放API";
        noticeView.setText(string);

        firstButton = findViewById(R.id.bt_open_Kingnode);
        firstButton.setOnClickListener(new OpenHandwritingClickListener(this));
        secondButton = findViewById(R.id.bt_open_Zhongchao);
        secondButton.setOnClickListener(new OpenOcrClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_menu_activity);
        // Setup runs off the main thread, so the menu is usable before it completes.
        new Thread(new OcrInitTask(this)).start();

        noticeView = findViewById(R.id.tv_test_attention);
        // Turning single-line mode off lets the newline-separated notes show on separate lines.
        noticeView.setSingleLine(false);
        String string = "测试注意事项: \n" +
                "1、识别模块因百度底层库原因，请确保网络可用且开启存储权限，非识别模块不需要\n" +
                "2、请对照设备测试，勿交叉测试\n" +
                "3、测试前先初始化API，测试完成后释放API";
        noticeView.setText(string);

        // These listeners keep this activity, which they use as the context for starting the next
        // screen.
        firstButton = findViewById(R.id.bt_open_Kingnode);
        firstButton.setOnClickListener(new OpenHandwritingClickListener(this));
        secondButton = findViewById(R.id.bt_open_Zhongchao);
        secondButton.setOnClickListener(new OpenOcrClickListener(this));
    }
}
