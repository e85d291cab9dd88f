/*
 * Supplies images to Html.fromHtml for a TextView without blocking. Each getDrawable call returns
 * an empty placeholder at once and starts an AsyncTask. The task loads the URL synchronously
 * through Picasso in the background, then on the main thread puts the bitmap inside the
 * placeholder. It then reassigns the view's text so the view is laid out again with the new size.
 * Until that happens, the placeholder draws nothing.
 */
package com.jalnotro.talk.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.io.IOException;

public class PicassoImageGetter implements Html.ImageGetter{

    private Picasso mPicasso;
    private Resources mResources;
    private TextView mTextView;

    public PicassoImageGetter(Resources resources, Picasso picasso, TextView textView) {
        this.mResources = resources;
        this.mPicasso = picasso;
        this.mTextView = textView;
    }

    @Override
    public Drawable getDrawable(final String url) {
        // Returned even for a null or empty URL; then no task starts, and the placeholder stays
        // empty with zero bounds.
        final BitmapDrawablePlaceHolder placeholder = new BitmapDrawablePlaceHolder();
        if (url != null && url.length() > 0) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                public Bitmap doInBackground( final Void... meh ) {
                    return loadBitmap();
                }

                public Bitmap loadBitmap() {
                    // Also catches a whitespace-only URL, which passes the outer check because
                    // that check does not trim.
                    if (url == null || url.trim().length() == 0) {
                        return null;
                    }
                    try {
                        return mPicasso.load(url).get();
                    } catch (IOException io) {
                        return null;
                    }
                }

                @Override
                public void onPostExecute( final Bitmap bitmap ) {
                    final BitmapDrawable drawable = new BitmapDrawable(mResources, bitmap);
                    // Adds 20 pixels to each dimension; a drawable with an intrinsic size of
                    // 100x50 gets bounds 0,0,120,70, and the placeholder gets the same bounds.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth()+20, drawable.getIntrinsicHeight()+20);
                    placeholder.setDrawable(drawable);
                    placeholder.setBounds(0, 0, drawable.getIntrinsicWidth()+20, drawable.getIntrinsicHeight()+20);
                    // Setting the same text makes the TextView lay out again so its image span
                    // picks up the placeholder's new bounds.
                    mTextView.setText(mTextView.getText());

                }
            }.execute((Void) null);
        }
        return placeholder;
    }

    /**
     * Stands in for the image until it loads; draw delegates to the inner drawable once
     * setDrawable has been called.
     */
    public static class BitmapDrawablePlaceHolder extends BitmapDrawable {

        public Drawable drawable;

        @Override
        public void draw( final Canvas canvas ) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        public void setDrawable( Drawable drawable ) {
            this.drawable = drawable;
        }

    }
}
