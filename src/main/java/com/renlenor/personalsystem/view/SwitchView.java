/*
 * An image that shows an on or off drawable and flips state on each click. setSwitchStatus changes
 * the state and the image without notifying anyone, while performClick flips the state, tells the
 * listener the new value and then runs the normal click handling.
 */
package com.renlenor.personalsystem.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.renlenor.personalsystem.R;

/**
 * 开关：显示开或关，点击时翻转并通知监听者
 */
public class SwitchView extends ImageView {
	private boolean open = false;
	private OnSwitchChangeListener listener;

	public interface OnSwitchChangeListener {
		void onSwitchChanged(boolean open, View v);
	}

	public SwitchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setSwitchStatus(false);
	}

	public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置开关状态，不通知监听者
	 */
	public void setSwitchStatus(boolean open) {
		this.open = open;
		setImageResource(open ? R.drawable.switch_on : R.drawable.switch_off);
	}

	@Override
	public boolean performClick() {
		// The state flips before the listener runs, so the listener receives the new value.
		setSwitchStatus(!open);
		if (listener != null) {
			listener.onSwitchChanged(open, this);
		}
		return super.performClick();
	}
}
