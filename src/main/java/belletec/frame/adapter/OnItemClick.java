/*
 * Click listener that stores a row position at construction and calls _onClick with it only when
 * the position is 0 or more.
 */
package belletec.frame.adapter;

import android.view.View;

public abstract class OnItemClick implements View.OnClickListener {
    protected int position = -1;

    public OnItemClick(int position) {
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position >= 0) {
            this._onClick(v, position);
        }
    }

    public abstract void _onClick(View v, int position);
}
