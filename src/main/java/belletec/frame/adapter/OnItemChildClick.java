/*
 * Click listener that stores a group and child position at construction and passes both to
 * _onClick. The call is skipped when either position is negative, as with the default -1.
 */
package belletec.frame.adapter;

import android.view.View;

public abstract class OnItemChildClick implements View.OnClickListener {
    /**
     * 第一个item是分组字段列表
     */
    protected int groupPosition = -1;
    /**
     * 第二个item是指明同一分组中的子字段
     */
    protected int childPosition = -1;

    /**
     * @param groupPosition 第一个item是分组字段列表
     * @param childPosition 第二个item是指明同一分组中的子字段
     */
    public OnItemChildClick(int groupPosition, int childPosition) {
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
    }

    @Override
    public void onClick(View v) {
        // A position of 0 still fires; only values below 0 are skipped.
        if (groupPosition >= 0 && childPosition >= 0) {
            this._onClick(v, groupPosition, childPosition);
        }
    }

    /**
     * @param v
     * @param groupPosition 第一个item是分组字段列表
     * @param childPosition 第二个item是指明同一分组中的子字段
     */
    public abstract void _onClick(View v, int groupPosition, int childPosition);
}
