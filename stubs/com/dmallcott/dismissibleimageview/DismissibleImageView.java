// Stand-in for DismissibleImageView (com.dmallcott.dismissibleimageview), which no registry here
// serves: an ImageView (usable in layouts and as Picasso's target) that shows its image full
// screen when tapped; a tap on the full-screen image or Back closes it.
package com.dmallcott.dismissibleimageview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class DismissibleImageView extends AppCompatImageView {

    public DismissibleImageView(Context context) {
        this(context, null);
    }

    public DismissibleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DismissibleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnClickListener(v -> showFullScreen());
    }

    private void showFullScreen() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        final Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView fullImage = new ImageView(getContext());
        fullImage.setBackgroundColor(Color.BLACK);
        fullImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        fullImage.setImageDrawable(copyOf(drawable));
        fullImage.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(fullImage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }

    /** A drawable of the same image for the second view (a drawable serves one view at a time). */
    private Drawable copyOf(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return new BitmapDrawable(getResources(), ((BitmapDrawable) drawable).getBitmap());
        }
        Drawable.ConstantState state = drawable.getConstantState();
        return state != null ? state.newDrawable(getResources()).mutate() : drawable;
    }
}
