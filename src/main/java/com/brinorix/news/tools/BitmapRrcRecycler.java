/*
 * Frees the bitmaps behind an ImageView's background and its foreground drawable.
 * recycleViewBitMap is the only public entry point. It passes the view to two private helpers, and
 * each one acts only when its drawable is a BitmapDrawable, handing that bitmap on to
 * recycleBitmap.
 */
package com.brinorix.news.tools;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class BitmapRrcRecycler {

    /**
     * Handles the background; any other drawable type is left untouched.
     */
    private static void recycleBackgroundBitMap(ImageView imageView){
        if (imageView!=null){
            Drawable drawable = imageView.getBackground();
            if (drawable instanceof BitmapDrawable){
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                recycleBitmapDrawable(bitmapDrawable);
            }

        }

    }
    /**
     * Skips null and already recycled bitmaps, so running the chain twice on the same view does no
     * harm.
     */
    private static void recycleBitmap(Bitmap bitmap){
        if (bitmap!=null&&!bitmap.isRecycled()){
            bitmap.recycle();
        }
    }
    private static void recycleBitmapDrawable(BitmapDrawable bitmapDrawable){
        if (bitmapDrawable!=null){
            Bitmap bitmap = bitmapDrawable.getBitmap();
            recycleBitmap(bitmap);
        }
    }

    private static void recycleImageViewBitMap(ImageView imageView){
        if (imageView!=null){
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof BitmapDrawable){
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
                recycleBitmapDrawable(bitmapDrawable);
            }

        }

    }
    /**
     * After this the view still holds the recycled bitmaps. Drawing a recycled bitmap throws, so
     * they must be replaced or cleared before the view is drawn again.
     */
    public static void recycleViewBitMap(ImageView imageView){
        if (imageView!=null){
            recycleBackgroundBitMap(imageView);
            recycleImageViewBitMap(imageView);
        }

    }
}
