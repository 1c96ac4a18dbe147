/*
 * A dialog that shows one bitmap, plays a scale animation on it, and closes from its own button.
 */
package com.talsaria.xgx.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.talsaria.xgx.browser.R;

public class ShowImageDialog extends Dialog {
	
	private ImageView img;
	private Bitmap bm;
	private Context context;
	private ImageButton close;

	public ShowImageDialog(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * The only constructor that supplies the bitmap; with the one-argument form, onCreate shows no
	 * image.
	 */
	public ShowImageDialog(Context context, int theme,Bitmap bm) {
		super(context, theme);
		this.context = context;
		this.bm = bm;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_show_image);
		img = (ImageView)findViewById(R.id.image_dialog);
		img.setImageBitmap(bm);
		
		close = (ImageButton)findViewById(R.id.dialog_close);
		
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dismiss();
			}
		});
		
		Animation animation = AnimationUtils.loadAnimation(context, R.anim.scale);
		// fillAfter keeps the image at the animation's final transform instead of snapping back
		// when it ends.
		animation.setFillAfter(true);
		img.startAnimation(animation);
	}
}
