/*
 * Draws a 3×3 grid of dots and records the order in which one finger stroke touches them. Dot i
 * sits in column i%3 and row i/3 of the view's thirds, and a touch within 1.5 radii of a centre
 * selects that dot once. When the finger lifts, the selected indices are joined as digits, the
 * selection is cleared, and the string goes to the listener. Each touch triggers a redraw of the
 * connecting lines and highlighted dots.
 */
package com.lanlazo.locus;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 的手势密码图案：手指依次划过的点（0-8）连成密码，抬起时交给 OnCompleteListener
 */
public class LocusPassWordView extends View {

    public interface OnCompleteListener {
        void onComplete(String password);
    }

    private final List<Integer> selected = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnCompleteListener onCompleteListener;

    public LocusPassWordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(8);
    }

    public void setOnCompleteListener(OnCompleteListener onCompleteListener) {
        this.onCompleteListener = onCompleteListener;
    }

    private float centerX(int point) {
        // Centre of the column's third: on a 300px-wide view, point 4 (column 1) lies at 100 × 1.5
        // = 150.
        return getWidth() / 3f * (point % 3 + 0.5f);
    }

    private float centerY(int point) {
        return getHeight() / 3f * (point / 3 + 0.5f);
    }

    private float radius() {
        // A tenth of the shorter side keeps the dots round in a non-square view: a 300×240 view
        // gives a radius of 24.
        return Math.min(getWidth(), getHeight()) / 10f;
    }

    /** 手指所在的点，不在任何点上为 -1 */
    private int pointAt(float x, float y) {
        for (int i = 0; i < 9; i++) {
            // The first match in index order wins if hit areas overlap.
            if (Math.hypot(x - centerX(i), y - centerY(i)) <= radius() * 1.5) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(Color.parseColor("#F7776D"));
        // Starts at 1 because each line joins a dot to the one before it, so a single dot draws no
        // line.
        for (int i = 1; i < selected.size(); i++) {
            canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)),
                    centerX(selected.get(i)), centerY(selected.get(i)), paint);
        }
        for (int i = 0; i < 9; i++) {
            paint.setColor(selected.contains(i) ? Color.parseColor("#F7776D") : Color.LTGRAY);
            canvas.drawCircle(centerX(i), centerY(i), radius(), paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down event starts a fresh stroke; later move and up events add to the current
            // one.
            selected.clear();
        }
        int point = pointAt(event.getX(), event.getY());
        // Repeated dots are ignored, so a stroke crossing 0, 1 and then 0 again yields "01".
        if (point >= 0 && !selected.contains(point)) {
            selected.add(point);
        }
        // Lifting without touching any dot sends nothing to the listener.
        if (event.getAction() == MotionEvent.ACTION_UP && !selected.isEmpty()) {
            StringBuilder password = new StringBuilder();
            for (int p : selected) {
                password.append(p);
            }
            // Cleared before the listener is notified, so the drawn path is gone at the next
            // redraw.
            selected.clear();
            if (onCompleteListener != null) {
                onCompleteListener.onComplete(password.toString());
            }
        }
        invalidate();
        // Returning true keeps the move and up events of the stroke coming to this view.
        return true;
    }
}
