/*
 * Loads typefaces from the assets "fonts/" folder once per file name and keeps them in a static
 * map shared by all callers.
 */
package com.brinorix.supercompass.huawei.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontCache {
    private static HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();

    public static Typeface loadTypeface(Context context, String fontFileName){
        if(typefaceCache.containsKey(fontFileName)){
            return typefaceCache.get(fontFileName);
        }else {
            try{
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontFileName);
                typefaceCache.put(fontFileName, typeface);
            }catch (Exception e){
            }
            // If createFromAsset threw, nothing was stored, so this returns null and the next call
            // for that name tries loading again.
            return typefaceCache.get(fontFileName);
        }
    }
}
