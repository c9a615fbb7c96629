/*
 * Touch handler for the floating toolbar's icon that drags the toolbar window and snaps it to the
 * nearer side edge on release. It writes touch state straight into the toolbar's package-visible
 * fields, and TbFloatToolBar.updatePosition reads those fields to move the window. The value it
 * returns, touchConsumed, decides whether the icon's click listener also runs. A plain tap returns
 * false, so the click opens the panel. A completed drag usually returns true, which stops the
 * click.
 */
package com.garlator.sdk.widget;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

final class DragTouchListener implements View.OnTouchListener {
	final TbFloatToolBar toolBar;
	
	DragTouchListener(TbFloatToolBar bar) {
		toolBar = bar;
	}

	public final boolean onTouch(View v, MotionEvent event) {
		final Rect visibleFrame = new Rect();
		toolBar.getWindowVisibleDisplayFrame(visibleFrame);
		// The top of the visible frame is used as the status bar height, so rawY is measured below
		// the status bar.
		final int statusBarHeight = visibleFrame.top;
		// Screen size is read again on every event, after the constructor's first reading.
		this.toolBar.screenWidth = this.toolBar.windowManager.getDefaultDisplay().getWidth();
		this.toolBar.screenHeight = this.toolBar.windowManager.getDefaultDisplay().getHeight();

		this.toolBar.rawX = event.getRawX();
		this.toolBar.rawY = event.getRawY() - statusBarHeight;
		// Integer division comes before the widening: a width of 1081 gives 540.
		final float halfScreenWidth = toolBar.screenWidth / 2;

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				this.toolBar.grabOffsetX = event.getX();
				this.toolBar.grabOffsetY = event.getY();
				this.toolBar.startRawX = this.toolBar.rawX;
				this.toolBar.startRawY = this.toolBar.rawY;
				this.toolBar.dragging = false;
				this.toolBar.touchConsumed = false;
				
				// The side is also chosen at touch-down, so a tap with no drag opens the panel on
				// the half of the screen the finger is on.
				if (this.toolBar.rawX <= halfScreenWidth) {
					this.toolBar.dockedRight = false;  
				} else {
		            this.toolBar.dockedRight = true;  
		        }  
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (this.toolBar.dragging) {
					this.toolBar.touchConsumed = true;
					
					// A drag that ends with the window's left or top at 0, or with its left or top
					// equal to the screen size minus the icon width, is not reported as consumed.
					if ((int)(toolBar.rawX - this.toolBar.grabOffsetX) == 0) {
						this.toolBar.touchConsumed = false;  
			        }
					if ((int)(this.toolBar.rawX - this.toolBar.grabOffsetX) == this.toolBar.screenWidth - this.toolBar.floatIcon.getWidth()) {
						this.toolBar.touchConsumed = false; 
			        }
					if ((int)(this.toolBar.rawY - this.toolBar.grabOffsetY) == 0) {
						this.toolBar.touchConsumed = false;  
			        }
					if ((int)(this.toolBar.rawY - this.toolBar.grabOffsetY) == this.toolBar.screenHeight - this.toolBar.floatIcon.getWidth()) {
						this.toolBar.touchConsumed = false;  
			        }
					this.toolBar.dragging = false;
					// The window snaps to the nearer edge: with a width of 1080, a release at x
					// 600 sets rawX to 1080 and docks right. updatePosition then subtracts the
					// grab offset.
					if (this.toolBar.rawX <= halfScreenWidth) {
						this.toolBar.rawX = 0;  
						this.toolBar.dockedRight = false;  
					} else {
		                this.toolBar.rawX = this.toolBar.screenWidth;  
		                this.toolBar.dockedRight = true;  
		            }
			          
					TbFloatToolBar.updatePosition(this.toolBar);
			    } else {
			    	this.toolBar.touchConsumed = false;  
			    }
				// Offsets are zeroed so they cannot affect a later gesture before its ACTION_DOWN
				// sets them again.
				this.toolBar.grabOffsetX = this.toolBar.grabOffsetY = 0.0f;
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				// The slop is half the icon width, so a 100 px icon must move 50 px on either axis
				// before dragging starts.
				int touchSlop = this.toolBar.floatIcon.getWidth() / 2;  
		        if ((Math.abs(this.toolBar.rawX - this.toolBar.startRawX) < touchSlop)
		                && (Math.abs(this.toolBar.rawY - this.toolBar.startRawY) < touchSlop)) {  
		            // Moves inside the slop return the last result and leave the window and
		            // dragging unchanged.
		            return this.toolBar.touchConsumed;  
		        }  
		        
		        this.toolBar.dragging = true;
		        TbFloatToolBar.updatePosition(this.toolBar);
		        
		        this.toolBar.touchConsumed = false;
		        break;
			}
			default:
				break;
		}
		
		return this.toolBar.touchConsumed;
	}
}
