// Stand-in for LikeView (com.zhuang.likeviewlibrary), not served by any registry here: draws a heart,
// filled red when liked and grey when not; a tap toggles the state and tells the listener the new
// state (true = now liked).
package com.zhuang.likeviewlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class LikeView extends View {
    public interface OnLikeListeners {
        void like(boolean isLike);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path heart = new Path();
    private boolean hasLike;
    private OnLikeListeners listener;

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                setHasLike(!hasLike);
                if (listener != null) listener.like(hasLike);
            }
        });
    }

    public void setHasLike(boolean hasLike) {
        this.hasLike = hasLike;
        invalidate();
    }

    public void setOnLikeListeners(OnLikeListeners listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float s = Math.min(w, h), x = getPaddingLeft() + (w - s) / 2, y = getPaddingTop() + (h - s) / 2;
        heart.reset();
        heart.moveTo(x + s / 2, y + s * 0.95f);
        heart.cubicTo(x - s * 0.1f, y + s * 0.5f, x + s * 0.1f, y - s * 0.05f, x + s / 2, y + s * 0.28f);
        heart.cubicTo(x + s * 0.9f, y - s * 0.05f, x + s * 1.1f, y + s * 0.5f, x + s / 2, y + s * 0.95f);
        heart.close();
        paint.setColor(hasLike ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x9E, 0x9E, 0x9E));
        canvas.drawPath(heart, paint);
    }
}
