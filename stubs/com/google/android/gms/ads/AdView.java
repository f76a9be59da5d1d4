package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

/**
 * Stand-in for AdMob's banner view: no ad network is reached. It is a plain grey bar of a banner's
 * height (50 dp) that shows where the banner would be.
 */
public class AdView extends View {
	public AdView(final Context pContext) {
		super(pContext);
		this.setBackgroundColor(Color.GRAY);
	}

	@Override
	protected void onMeasure(final int pWidthMeasureSpec, final int pHeightMeasureSpec) {
		this.setMeasuredDimension(MeasureSpec.getSize(pWidthMeasureSpec),
				Math.round(50 * this.getResources().getDisplayMetrics().density));
	}
}
