/*
 * Text field that shows a clear icon in its right compound-drawable slot and empties its text when
 * that icon is tapped. initView picks the icon, hides it, and registers the field as its own focus
 * and text listener. The icon shows only while the field has focus and holds text. Focus changes
 * and text changes both recompute this, and the focus callback then passes the event to any
 * listener the caller set.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.widget.EditText;

public class ClearableEditText extends EditText implements TextWatcher, OnFocusChangeListener {
	private View.OnFocusChangeListener focusListener;
	private Drawable clearIcon;
 
	public ClearableEditText(Context context) {
		super(context);
		initView(context);
	}
 
	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
 
	public ClearableEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
 
	private void initView(Context context) {
		// Index 2 of getCompoundDrawables is the right drawable, so a right drawable given in XML
		// becomes the icon.
		clearIcon = getCompoundDrawables()[2];
		if (clearIcon == null) {
			clearIcon = getResources().getDrawable(com.garlator.sdk.util.ResourceIds.getDrawableId(context, "tb_edit_delete"));
		}
		clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
		setClearIconVisible(false);
		// Registered through super because this class's own setter only stores a listener to
		// forward to, and would not install this handler.
		super.setOnFocusChangeListener(this);
		addTextChangedListener(this);
	}
	
	@Override
	public void setOnFocusChangeListener(View.OnFocusChangeListener l) {
		// The listener is stored rather than installed; onFocusChange calls it after updating the
		// icon, so the caller's listener still fires.
		focusListener = l;
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The right slot is only filled while the icon is visible, so taps clear the text only
		// when the field is focused and not empty.
		if (getCompoundDrawables()[2] != null) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// A tap counts when it lands within one icon width of the right padding edge: with
				// width 400, padding 10 and an icon 40 wide, x must be above 350.
				boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth());
				if (touchable) {
					this.setText("");
					// The event is turned into a cancel before the base class sees it, so the base
					// class ends the gesture instead of handling it as a normal tap.
					event.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
		}
		
		return super.onTouchEvent(event);
	}
 
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			setClearIconVisible(getText().length() > 0);
		} else {
			setClearIconVisible(false);
		}
		if (focusListener != null) {
			focusListener.onFocusChange(v, hasFocus);
		}
	}
 
	private void setClearIconVisible(boolean visible) {
		Drawable right = visible ? clearIcon : null;
		// The left, top and bottom slots are kept as they are; only the right slot changes.
		setCompoundDrawables(getCompoundDrawables()[0],
				getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
	}
 
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs for programmatic changes as well; without focus the icon stays hidden.
		setClearIconVisible(hasFocus() && s.length() > 0);
	}
 
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
 
	}
 
	@Override
	public void afterTextChanged(Editable s) {
 
	}
 
}
