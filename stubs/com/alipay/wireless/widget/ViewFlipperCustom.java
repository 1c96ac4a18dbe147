/* Stand-in for a part of the Alipay wireless library that no registry serves: the members its files call. */
package com.alipay.wireless.widget;

import android.content.Context;
import android.widget.ViewFlipper;

public class ViewFlipperCustom extends ViewFlipper {

    public ViewFlipperCustom(Context context) {
        super(context);
    }
}
