/*
 * Reports each scroll position change to at most one listener, passing itself with the new and old
 * offsets after the ScrollView has handled the change. Setting a listener replaces the previous
 * one, and null stops reporting.
 */
package com.lanlazo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ObservableScrollView extends ScrollView {  
    
    /** 接口回调 */  
    private OnScrollListener scrollListener = null;  

    public ObservableScrollView(Context context) {    
        super(context);    
    }    
    
    public ObservableScrollView(Context context, AttributeSet attrs) {    
        super(context, attrs);    
    }    
    
    public ObservableScrollView(Context context, AttributeSet attrs,    
            int defStyle) {    
        super(context, attrs, defStyle);    
    }   
    
    public void setScrollViewListener(OnScrollListener scrollViewListener) { 
        this.scrollListener = scrollViewListener;    
    }   
    
    @Override    
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {    
        super.onScrollChanged(x, y, oldx, oldy);
        // Without a listener the view scrolls as a plain ScrollView.
        if (scrollListener != null) {    
            scrollListener.onScrollChanged(this, x, y, oldx, oldy);
        }    
    }  
    
}
