/*
 * Floating toolbar window placed over the app through WindowManager. It shows as a draggable icon
 * that expands into a left or a right panel. Toolbars come from create(), which tracks them in a
 * static list so clear() can hide and unregister them all. recycle() saves the window position to
 * preferences, and the constructor reads it back. DragTouchListener writes touch state into the
 * package-visible fields and calls updatePosition. dockedRight, set by the constructor and by
 * drags, picks which panel openPanel and closePanel use. The constructor registers a broadcast
 * receiver, which recycle() and clear() unregister.
 */
package com.garlator.sdk.widget;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garlator.sdk.configs.TbToolBarPlace;
import com.garlator.sdk.util.GameInfoPrefs;
import com.garlator.sdk.util.ResourceIds;

import java.util.Enumeration;
import java.util.Vector;

public class TbFloatToolBar extends RelativeLayout {
  
    Context context;  
    WindowManager windowManager;  
    /**
     * Gravity is left-top, so x and y are the window's top-left corner in pixels.
     */
    WindowManager.LayoutParams layoutParams;  
  
    /**
     * The collapsed icon; it is hidden while a panel is open.
     */
    ImageView floatIcon;  
    /**
     * Panels are inflated with no parent and added as children only when openPanel runs.
     */
    View leftView;  
    View rightView;  
  
    ImageView leftIcon;  
    ImageView rightIcon;  
    RelativeLayout leftSms;  
    RelativeLayout rightSms;
    RelativeLayout leftGame;
    RelativeLayout rightGame;
    RelativeLayout leftBbs;
    RelativeLayout rightBbs;
    RelativeLayout leftPerson;
    RelativeLayout rightPerson;
  
    /**
     * Badges for the message entry in each panel, and one for the collapsed icon.
     */
    TbBadgeView smsBadgeLeft;  
    TbBadgeView smsBadgeRight;  
    TbBadgeView floatBadge;  
  
    /**
     * True while the window is attached; show() and hide() each act only once per state.
     */
    private boolean shown = false;  
    /**
     * Set by DragTouchListener once a move passes the slop, and cleared on release.
     */
    boolean dragging = false;  
    /**
     * The side the icon rests on; it decides which panel opens and closes.
     */
    boolean dockedRight = true;  
    /**
     * The value DragTouchListener.onTouch returns; false lets the icon's click run.
     */
    boolean touchConsumed = false;  
  
    /**
     * The point inside the icon where it was grabbed at ACTION_DOWN, subtracted so the window does
     * not jump to put its corner under the finger.
     */
    float grabOffsetX;  
    float grabOffsetY;  
    /**
     * The latest screen touch position, with y measured below the status bar.
     */
    float rawX;  
    float rawY;  
    /**
     * The touch position at ACTION_DOWN, used for the slop test.
     */
    float startRawX;  
    float startRawY;  
  
    int screenWidth;  
    int screenHeight;  
  
    /**
     * Bound to the looper of the thread that constructs the toolbar; hide() uses it to remove the
     * window on that thread.
     */
    private Handler handler = new Handler();  
    private BadgeNotifyReceiver receiver;  
  
    private final Runnable removeRunnable = new RemoveViewRunnable(this);  
      
    /**
     * Raw list of toolbars made by create(). It is null before the first create() and after
     * clear().
     */
    private static Vector instances;  
  
    /**
     * The toolbar is built and listed but not shown; the caller must call show().
     */
    public static synchronized TbFloatToolBar create(Context context, int position) {  
        TbFloatToolBar instance = new TbFloatToolBar(context, position);  
        if (instances == null) {  
            instances = new Vector();  
        }  
        instances.add(instance);  
        return instance;  
    }
  
    /** 
     * Show the view. It will not show if it's already visible. 
     */  
    public synchronized void show() {  
        if (shown) {  
            return;  
        }  
        try {
            // If addView throws, shown stays false, so a later call tries again.
            windowManager.addView(this, layoutParams);  
            shown = true;  
         } catch (Exception e) {  
             e.printStackTrace();
         }  
    }  
  
    /** 
     * Remove the view. It will not hide if it's already hidden. 
     */  
    public synchronized void hide() {  
        try {
            if (!shown) {  
                return;  
            }  
            // On the handler's thread the window is removed at once; from other threads removal is
            // posted. shown is cleared right away in both cases, so a second hide() does nothing.
            if (Looper.myLooper() == handler.getLooper()) {  
                windowManager.removeViewImmediate(TbFloatToolBar.this);  
            } else {  
                handler.post(removeRunnable);  
            }  
            shown = false;  
         } catch (Exception e) {  
             e.printStackTrace();
         }  
    }  
  
    /** 
     * Save the position, hide and recycle this TbFloatToolBar 
     */  
    public void recycle() {  
        if (layoutParams != null) {
            // Saved as x;;;y, for example "0;;;540", the format the constructor splits.
            GameInfoPrefs.setToolbarPlace(context, layoutParams.x + ";;;" + layoutParams.y);
        }
        hide();
        unregister();  
        if (instances != null) {
            // Leaving the list means a later clear() skips this toolbar.
            instances.remove(this);  
        }
    }  
  
    /** 
     * Clear all instances of TbFloatToolBar 
     */  
    public static void clear() {  
        if (instances != null) {  
            // Each toolbar is hidden and unregistered but, unlike recycle(), no position is saved.
            Enumeration e = instances.elements();  
            while (e.hasMoreElements()) {  
                TbFloatToolBar bar = (TbFloatToolBar) e.nextElement();  
                if (bar != null) {  
                    bar.hide();
                    bar.unregister();  
                }  
            }  
            instances.clear();  
            // Set to null so the next create() starts a new list.
            instances = null;  
        }  
    }  
  
    private TbFloatToolBar(Context context, int position) {  
        super(context);  
        this.context = context;
        // The layout is inflated with this view as root, so its children become this toolbar's
        // children.
        LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "tb_suspension_window_view"), this);

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
        // The place below is computed from the display size, so it is read first.
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        layoutParams = new WindowManager.LayoutParams();
        // The window type depends on the manufacturer: a plain application window on one maker's
        // devices, an attached-dialog window elsewhere.
        if (Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_ATTACHED_DIALOG;
        }
        layoutParams.format = PixelFormat.RGBA_8888;  
        // Not focusable and not touch-modal, so keys stay with the app and touches outside this
        // window pass to the windows behind it.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |  
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;  
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;  
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;  
        String place = GameInfoPrefs.getToolbarPlace(context);
        // An empty or missing saved place falls back to the position argument.
        if (!TextUtils.isEmpty(place)) {
            // A saved place overrides position; its x tells the docked side. A malformed value
            // throws during construction.
            final int x = Integer.valueOf(place.split(";;;")[0]);
            final int y = Integer.valueOf(place.split(";;;")[1]);
            // With a width of 1080, a saved x of 900 is past 540, so the toolbar docks right.
            dockedRight = x > screenWidth / 2;
            layoutParams.x = x;
            layoutParams.y = y;
        } else {
            // Right and bottom positions use the full screen size as x or y. An unknown position
            // leaves x and y at 0 and dockedRight at its initial true.
            switch (position) {
                case TbToolBarPlace.POSITION_TOP_LEFT:
                    dockedRight = false;  
                    layoutParams.x = 0;  
                    layoutParams.y = 0;  
                    break;
                case TbToolBarPlace.POSITION_TOP_RIGHT:
                    dockedRight = true;  
                    layoutParams.x = screenWidth; 
                    layoutParams.y = 0;  
                    break;
                case TbToolBarPlace.POSITION_MID_LEFT:
                    dockedRight = false;  
                    layoutParams.x = 0;  
                    layoutParams.y = screenHeight / 2;  
                    break;
                case TbToolBarPlace.POSITION_MID_RIGHT:
                    dockedRight = true;  
                    layoutParams.x = screenWidth;  
                    layoutParams.y = screenHeight / 2;  
                    break;
                case TbToolBarPlace.POSITION_BOTTOM_LEFT:
                    dockedRight = false;  
                    layoutParams.x = 0;  
                    layoutParams.y = screenHeight;  
                    break;
                case TbToolBarPlace.POSITION_BOTTOM_RIGHT:
                    dockedRight = true;  
                    layoutParams.x = screenWidth;  
                    layoutParams.y = screenHeight;  
                    break;  
                default:
                    break;
            }
        }
        floatIcon = (ImageView) findViewById(ResourceIds.getViewId(context, "tb_iv_suspension"));  
  
        // Each panel layout is inflated on its own, and the same ids are looked up within each
        // panel.
        rightView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "tb_suspension_window_right_view"), null);  
        leftView = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId(context, "tb_suspension_window_left_view"), null);  
    
        rightIcon = (ImageView) rightView.findViewById(ResourceIds.getViewId(context, "tb_iv_icon"));  
        leftIcon = (ImageView) leftView.findViewById(ResourceIds.getViewId(context, "tb_iv_icon"));  
    
        leftSms = (RelativeLayout) leftView.findViewById(ResourceIds.getViewId(context, "tb_layout_suspension_sms"));  
        rightSms = (RelativeLayout) rightView.findViewById(ResourceIds.getViewId(context, "tb_layout_suspension_sms"));  
        this.leftGame = (RelativeLayout) this.leftView.findViewById(ResourceIds.getViewId(this.context, "tb_layout_suspension_game"));
        this.rightGame = (RelativeLayout) this.rightView.findViewById(ResourceIds.getViewId(this.context, "tb_layout_suspension_game"));
        this.leftBbs = (RelativeLayout) this.leftView.findViewById(ResourceIds.getViewId(this.context, "tb_layout_suspension_bbs"));
        this.rightBbs = (RelativeLayout) this.rightView.findViewById(ResourceIds.getViewId(this.context, "tb_layout_suspension_bbs"));
        this.leftPerson = (RelativeLayout) this.leftView.findViewById(ResourceIds.getViewId(this.context, "tb_layout_suspension_person"));
        this.rightPerson = (RelativeLayout) this.rightView.findViewById(ResourceIds.getViewId(this.context, "tb_layout_suspension_person"));
        // Left and right entries get separate listener classes.
        leftSms.setOnClickListener(new ToolBarMsgClickListener(this));
        this.rightSms.setOnClickListener(new ToolBarMsgAltClickListener(this));
        this.leftPerson.setOnClickListener(new ToolBarUserClickListener(this));
        this.rightPerson.setOnClickListener(new ToolBarUserAltClickListener(this));
        this.leftBbs.setOnClickListener(new ToolBarBbsClickListener(this));
        this.rightBbs.setOnClickListener(new ToolBarBbsAltClickListener(this));
        floatIcon.setOnClickListener(new ToolBarOpenClickListener(this));  
        leftIcon.setOnClickListener(new ToolBarCloseClickListener(this));  
        rightIcon.setOnClickListener(new IconClickListener(this));  
    
        // The icon has both a click and a touch listener; the touch listener's return value
        // decides whether the click runs.
        floatIcon.setOnTouchListener(new DragTouchListener(this));
        // Each badge wraps its anchor in a new FrameLayout inside the anchor's parent, hidden
        // until show().
        smsBadgeLeft = new TbBadgeView(context, leftSms);  
        smsBadgeLeft.setTextColor(Color.WHITE);  
        // The red background is cached before the first show(), which then applies it.
        smsBadgeLeft.useRedBackground();
          
        smsBadgeLeft.setTextSize(10);  
        smsBadgeLeft.resetPosition();
        // Called after resetPosition, so the badge sits right-top with no side margin and 5 px
        // from the top.
        smsBadgeLeft.setOffsetY(5);  
          
        smsBadgeRight = new TbBadgeView(context, rightSms);  
        smsBadgeRight.setTextColor(Color.WHITE);  
        smsBadgeRight.useRedBackground();
          
        smsBadgeRight.setTextSize(10);  
        // The order relative to resetPosition does not matter: one sets the gravity, the other the
        // margins.
        smsBadgeRight.setOffsetY(5);  
        smsBadgeRight.resetPosition();
          
        floatBadge = new TbBadgeView(context, floatIcon);  
        floatBadge.setTextColor(Color.WHITE);  
        floatBadge.useRedBackground();
          
        floatBadge.setTextSize(12);  
        // The icon badge keeps the constructor's 5 dp margins on both axes.
        floatBadge.resetPosition();  
          
        // Registered last, once all badge views exist.
        register();  
    }  
  
    private void unregister() {  
        // A null receiver means it was already unregistered, so this method can run more than
        // once.
        if (receiver != null && getContext() != null) {  
            getContext().unregisterReceiver(receiver);  
            // Dropped once unregistered, so recycle() after clear() (tbDestory) does not throw.
            receiver = null;
        }  
    }  
  
    private synchronized void register() {  
        // The existing receiver object is reused if there is one.
        if (receiver == null) {  
            receiver = new BadgeNotifyReceiver(this);  
        }  
        if (getContext() != null) {  
            getContext().registerReceiver(receiver, new IntentFilter("com.garlator.sdk.action.TOOLBAR_NOTIFY"));  
        }  
    }  
  
    final void closeLeftPanel() {  
        // This only starts the flip-out animation; the rest of closing is left to
        // ToolBarAnimationEndListener.
        Animation animationFlipOut = AnimationUtils.loadAnimation(context, ResourceIds.getAnimId(context, "tb_flipout_reverse"));  
        animationFlipOut.setAnimationListener(new ToolBarAnimationEndListener(this));  
        leftView.startAnimation(animationFlipOut);  
    }  
  
    final void closeRightPanel() {  
        // The right panel closes with no animation, and the icon comes back at once.
        removeView(rightView);  
        floatIcon.setVisibility(View.VISIBLE);  
    }  
  
    /**
     * The badges are only hidden; their text keeps the last count.
     */
    public void hideBadge() {  
        smsBadgeLeft.hide();  
        smsBadgeRight.hide();  
        floatBadge.hide();  
    }  

    /** 
     * Close the expanded panel on the side the toolbar is docked to. 
     */  
    static void closePanel(TbFloatToolBar bar) {  
        if (bar.dockedRight) {  
            bar.closeRightPanel();  
            return;  
        }  
        bar.closeLeftPanel();  
    }  

    /** 
     * Hide the float icon and expand the panel on the docked side. 
     */  
    static void openPanel(TbFloatToolBar bar) {  
        // The icon badge is hidden whenever a panel opens.
        bar.floatBadge.hide();  
        if (bar.dockedRight) {  
            bar.floatIcon.setVisibility(View.GONE);  
            Animation animation = AnimationUtils.loadAnimation(bar.context, ResourceIds.getAnimId(bar.context, "tb_flipin"));  
            bar.rightView.startAnimation(animation);  
            // The animation is set before addView, so it plays once the panel is attached.
            bar.addView(bar.rightView);  
            return;  
        }  
        Animation animation = AnimationUtils.loadAnimation(bar.context, ResourceIds.getAnimId(bar.context, "tb_flipin_reverse"));  
        bar.leftView.startAnimation(animation);  
        bar.floatIcon.setVisibility(View.GONE);  
        bar.addView(bar.leftView);  
    }  

    /** 
     * Move the window to the current touch position. 
     */  
    static void updatePosition(TbFloatToolBar bar) {  
        try {  
            // The grab offsets say where inside the icon it was grabbed. For example, a finger at
            // x 300 that grabbed 20 px in puts the window at x 280.
            bar.layoutParams.x = (int) (bar.rawX - bar.grabOffsetX);  
            bar.layoutParams.y = (int) (bar.rawY - bar.grabOffsetY);  
            // If the view is not attached, this throws; the error is caught and printed, so a drag
            // while the toolbar is hidden moves nothing.
            bar.windowManager.updateViewLayout(bar, bar.layoutParams);  
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
    }  

    static void showFloatBadge(TbFloatToolBar bar, int count) {  
        // The count becomes the badge text, so 3 shows as "3"; show() also applies the badge's
        // current position.
        bar.floatBadge.setText(String.valueOf(count));  
        bar.floatBadge.show();  
    }  

    static void showSmsBadge(TbFloatToolBar bar, int count) {  
        // The same count goes to both panels' message badges, so either side shows it.
        bar.smsBadgeLeft.setText(String.valueOf(count));  
        bar.smsBadgeRight.setText(String.valueOf(count));  
        bar.smsBadgeLeft.show();  
        bar.smsBadgeRight.show();  
    }  
}
