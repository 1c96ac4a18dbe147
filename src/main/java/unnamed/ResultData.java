/*
 * Wraps the Intent of a module result. data is null when the object is made with the empty
 * constructor.
 */
package unnamed;

import android.content.Intent;

/**
 * 模块结果数据
 */
public class ResultData {
    public Intent data;

    public ResultData() {
    }

    public ResultData(Intent data) {
        this.data = data;
    }
}
