/*
 * A RelativeLayout that reports every size change to an optional listener, passing only the new
 * width and height after the superclass has handled the change.
 */
package com.brinorix.supercompass.huawei.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SizeNotiRelativeLayout extends RelativeLayout
{
	public interface SizeChangeListener
	{
		public void OnSizeChanged(int w, int h);
	}

	private SizeChangeListener callback;
	/**
	 * Starts false and becomes true on the first size change; once true it stays true.
	 */
	private boolean sizeInitialized;

	public SizeNotiRelativeLayout(Context context)
	{
		this(context, null);
	}

	public SizeNotiRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
		sizeInitialized = false;
	}

	public SizeChangeListener getCallback()
	{
		return this.callback;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// With no listener set, size changes are absorbed silently. A listener set later gets no
		// call for the current size until the next change.
		if (this.callback != null) 
			this.callback.OnSizeChanged(w, h);
		if (!this.sizeInitialized) 
			this.sizeInitialized = true;
	}

	public void setCallback(SizeChangeListener callback)
	{
		this.callback = callback;
	}
}
