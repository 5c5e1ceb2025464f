/*
 * Loads Drawables from the app's assets under a drawable/ prefix, through one shared instance
 * built from the first context passed to getInstance. openAsset turns an open failure into a
 * logged null, and loadDrawable decodes the stream and then closes it.
 */
package com.telvovex.sdk.ui.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import com.telvovex.sdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;

public class DrawableLoader
{
    private static final String TAG;
    private Context context;
    private AssetManager assets;
    private static DrawableLoader instance;
    
    static 
    {
        TAG = DrawableLoader.class.getCanonicalName();
        instance = null;
    }
    
    private DrawableLoader(Context context)
    {
        this.context = context;
        assets = context.getAssets();
    }
    
    public static DrawableLoader getInstance(Context context)
    {
        // Double-checked locking; once the instance exists, later contexts are ignored.
        if (instance == null)
        {
            synchronized (DrawableLoader.class)
            {
                if (instance == null)
                    instance = new DrawableLoader(context);
            }
        }
        return instance;
    }
    
    /**
     * Returns null when the asset cannot be opened, after logging the error.
     */
    private InputStream openAsset(String path)
    {
        InputStream stream = null;
        
        try
        {
            stream = assets.open(path);
        }
        catch (IOException e)
        {
            Logger.error(TAG, "find file error");
            e.printStackTrace();
        }
        return stream;
    }
    
    public final Drawable loadDrawable(String path)
    {
        // e.g. path icon.png is read from drawable/icon.png; a null stream is still handed to the
        // decoder, and the close is skipped.
        InputStream stream = openAsset("drawable/" + path);
        Drawable drawable = Drawable.createFromResourceStream(context.getResources(),
                new TypedValue(), stream, null);
        if (stream != null)
        {
            try
            {
                stream.close();
            }
            catch (IOException e)
            {
                // The drawable is already decoded; a failed close changes nothing.
            }
        }
        return drawable;
    }

    public final Drawable getDrawable(String path) { return loadDrawable(path); }
}
