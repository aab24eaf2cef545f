/*
 * Turns a TIFF file or byte array into an Android Bitmap through a native decoder class, found at
 * runtime with the context's class loader and called only through reflection. Each static entry
 * point opens a handle with openFile or openBytes, reads the size, and decodes into an ARGB_8888
 * bitmap with readRegion. It then scales that bitmap with createScaledBitmap and closes the handle
 * in a finally block. When the native path cannot open a file, decodeFallback decodes it in Java
 * instead. An instance owns one handle at a time; close releases it and clears the context, after
 * which the instance cannot open anything again.
 */
package com.quaviza.image2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.quaviza.image.decode.DataPoint;
import com.quaviza.image.decode.TiffImage;

import java.lang.reflect.Method;

/** * TiffBitmapLoader.java
 * 加载Tiff文件的辅助类,可以方便的获取Tiff的Bitmap */
 public final class TiffBitmapLoader
 {
     private static boolean libraryLoaded = false;
 
     /**
      * A handle of 0 means nothing is open; getWidth, getHeight, readRegion and close all check
      * it.
      */
     private Context mContext = null; private long nativeHandle = 0;
     /**
      * The class that produced nativeHandle; later native calls go to the same class.
      */
     private Class decoderClass = null;
     
    public TiffBitmapLoader(Context context)
    {
        mContext = context;
    }
    /**
     * Decodes at full size, then stretches to the screen size times each ratio, each side capped
     * at 2000. For example, a 1080-pixel-wide screen and ratio 0.5 give 540. The image's aspect
     * ratio is not kept.
     */
    public static Bitmap decodeScaled(Context context, String path, float fWidthRatio, float fHeightRatio)
    {
         Bitmap bitmap = null;
        if (context == null)
        {
            return null;
        }
        TiffBitmapLoader tiffReader = new TiffBitmapLoader(context);
        boolean isOpen = tiffReader.openFile(path);
        int w = tiffReader.getWidth();
        int h = tiffReader.getHeight();
        boolean canDecode = isOpen & (w > 0 && h > 0);
        if(!canDecode)
        {
            // 原生解码器无法打开时,改用Java解码
             tiffReader.close();
             return decodeFallback(context, path);
        }
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager winMgr = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        winMgr.getDefaultDisplay().getMetrics(metric);
        int screenW = metric.widthPixels; int screenH = metric.heightPixels;
        screenW = (int) Math.min(screenW * fWidthRatio, 2000);
        screenH = (int) Math.min(screenH * fHeightRatio, 2000);
        // 从图层的左上角开始显示
         Rect rcLayer = new Rect(0, 0, w, h);
        Bitmap bmRet = bitmap;
        try
        {
            // If creating the scaled copy throws OutOfMemoryError, bmRet still holds the full-size
            // bitmap and that is returned; if this allocation fails, null is returned.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmRet = bitmap;
            // Reduction level -1 is passed here, whereas decodeRegion passes a power of two.
            boolean success = tiffReader.readRegion(bitmap, -1, rcLayer) >= 0 ? true : false;
            if (success)
            {
                 // 到缩略图,rcLayer是定位到原图的位置,但是要取出来显示的缩略图则只需要从(0,0)出发
                 rcLayer.set(0, 0, screenW, screenH);
                bmRet = Bitmap.createScaledBitmap(bitmap, rcLayer.width(), rcLayer.height(), true);
                // createScaledBitmap can hand back the source when the size already matches, so
                // the source is recycled only when a new bitmap was made.
                if(!bitmap.equals(bmRet)) {
                    bitmap.recycle();
                }
            }
            else
            {
                bitmap.recycle();
                bmRet = null;
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        finally
        {
            tiffReader.close();
        }
         return bmRet;
    }
    /**
     * Fits the image inside rcWnd keeping its aspect ratio, asks the native decoder for a reduced
     * copy, then scales that to the fitted size.
     */
    public static Bitmap decodeRegion(Context context, String path, RectF rcWnd)
    {
        TiffBitmapLoader tiffReader = new TiffBitmapLoader(context);
        boolean isOpen = tiffReader.openFile(path);
        int w = tiffReader.getWidth();
        int h = tiffReader.getHeight();
        boolean canDecode = isOpen & (w > 0 && h > 0);
        if(!canDecode)
        {
            // 原生解码器无法打开时,改用Java解码
             tiffReader.close();
             return decodeFallback(context, path);
        }
         // 按原来留出的空间计算图层在放大状态下应该显示的高宽
         float fFinalRatio = Math.min(rcWnd.width() / w, rcWnd.height() / h);
        float fShowW = fFinalRatio * w; float fShowH = fFinalRatio * h;
        // 显示比例:大图/小图,取不小于它的2的幂得到缩略级别(缩略图是原图的1/(2^(n-1)))
        float fFactor = w / fShowW; int iFactor; for (iFactor = 0; iFactor < 31; iFactor++)
        {
            if ((1 << iFactor) >= fFactor)
                break;
        }
        // A window at least as large as the image gives fFactor <= 1 and iFactor 0; raising it to
        // 1 keeps the shift below non-negative and the divisor at 1.
        iFactor = Math.max(1, iFactor);
        // 从图层的左上角开始显示
         Rect rcLayer = new Rect(0, 0, w, h);
        // The divisor is half the rounded factor: 2 in the 4000x3000 example, so a 2000x1500
        // bitmap is decoded and then scaled to 1000x750.
        int iFactorTransformed = 1 << (iFactor - 1);
        Bitmap bitmap = null;
        Bitmap bmRet = bitmap;
        try
        {
            // Ceiling division, so the reduced bitmap covers every source pixel; for example,
            // width 4001 with divisor 2 gives 2001.
            bitmap = Bitmap.createBitmap((rcLayer.width() + iFactorTransformed - 1) / iFactorTransformed,
                    (rcLayer.height() + iFactorTransformed - 1) / iFactorTransformed, Bitmap.Config.ARGB_8888);
            bmRet = bitmap;
            boolean success = tiffReader.readRegion(bitmap, iFactorTransformed, rcLayer) >= 0 ? true : false;
            if (success)
            {
                 // 到缩略图,rcLayer是定位到原图的位置,但是要取出来显示的缩略图则只需要从(0,0)出发
                 rcLayer.set(0, 0, Math.round(fShowW), Math.round(fShowH));
                bmRet = Bitmap.createScaledBitmap(bitmap, rcLayer.width(), rcLayer.height(), true);
                if(!bitmap.equals(bmRet)) {
                    bitmap.recycle();
                }
            }
            else
            {
                bitmap.recycle();
                bmRet = null;
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        finally
        {
            tiffReader.close();
        }
         return bmRet;
    }
    /**
     * Unlike the file entry points, a failed open returns null with no Java fallback.
     */
    public static Bitmap decodeBytes(Context context, byte[] binaries)
    {
         Bitmap bitmap = null;
        if (context == null)
        {
            return null;
        }
        TiffBitmapLoader tiffReader = new TiffBitmapLoader(context);
        boolean isOpen = tiffReader.openBytes(binaries);
        int w = tiffReader.getWidth();
        int h = tiffReader.getHeight();
        boolean canDecode = isOpen & (w > 0 && h > 0);
        if(!canDecode)
        {
            tiffReader.close();
            return null;
        }
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager winMgr = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
        winMgr.getDefaultDisplay().getMetrics(metric);
        // Fits the full image to the screen keeping the aspect ratio, so small images are enlarged
        // too. For example, 500x250 on 1080x1920 gives min(2.16, 7.68) = 2.16 and 1080x540.
        float fFinalRatio = Math.min((float) metric.widthPixels / w, (float) metric.heightPixels / h);
        // 从图层的左上角开始显示
         Rect rcLayer = new Rect(0, 0, w, h);
        Bitmap bmRet = bitmap;
        try
        {
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bmRet = bitmap;
            boolean success = tiffReader.readRegion(bitmap, -1, rcLayer) >= 0 ? true : false;
            if (success)
            {
                 // 到缩略图,rcLayer是定位到原图的位置,但是要取出来显示的缩略图则只需要从(0,0)出发
                 rcLayer.set(0, 0, Math.round(w * fFinalRatio), Math.round(h * fFinalRatio));
                bmRet = Bitmap.createScaledBitmap(bitmap, rcLayer.width(), rcLayer.height(), true);
                if(!bitmap.equals(bmRet)) {
                    bitmap.recycle();
                }
            }
            else
            {
                bitmap.recycle();
                bmRet = null;
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
        }
        finally
        {
            tiffReader.close();
        }
         return bmRet;
    }
    private static Bitmap decodeFallback(Context context, String path)
    {
        try
        {
             TiffImage image = DataPoint.open(path.replace("file://", ""), false);
            float w = image.getWidth();
            float h = image.getHeight();
            boolean canDecode = (w > 0 && h > 0);
             if(canDecode)
            {
                 DisplayMetrics metric = new DisplayMetrics();
                WindowManager winMgr = (WindowManager) (context.getSystemService(Context.WINDOW_SERVICE));
                winMgr.getDefaultDisplay().getMetrics(metric);
                float fFinalRatio = Math.min(metric.widthPixels / w, metric.heightPixels / h);
                float fShowW = fFinalRatio * w; 
                float fShowH = fFinalRatio * h; 
                int[] colors = image.getPixels();
                 Bitmap bitmap = colors == null ? null : Bitmap.createBitmap(colors, (int)w, (int)h, Bitmap.Config.ARGB_8888);
                 Bitmap bmRet = colors == null ? bitmap : Bitmap.createScaledBitmap(bitmap, Math.round(fShowW), Math.round(fShowH), true);
                 if(bitmap != null && !bitmap.equals(bmRet))
                {
                    bitmap.recycle();
                }
                return bmRet;
             }
        }
        catch (Throwable ex)
        {
            ex.printStackTrace();
        }
        return null;
     }
    
    /**
     * Tries two decoder class names in order and requires loadLibraryIfNeed to return true. It
     * then stores the handle from nativeTiffOpen and the class that made it, and returns whether
     * the handle is nonzero.
     */
    private boolean openFile(String sfLibTiff)
    {
        ClassLoader loader = mContext.getClassLoader(); Class clazz = null ;
        try
         {
             clazz = loader.loadClass("com.tencent.smtt.image.tiff.TiffDecoder");
         }
        catch(ClassNotFoundException e1)
        {
            e1.printStackTrace();
            try
            {
                clazz = loader.loadClass("com.tencent.mtt.image.TiffDecoder");
            } catch (ClassNotFoundException e2)
            {
                e1.printStackTrace(); clazz = null;
            }
        }
        if(clazz == null)return false;
        
        Object result = invokeNative(clazz, "loadLibraryIfNeed", null);
        // A null result, which is what invokeNative returns on any failure, counts as false.
        boolean bRet = result != null ? (Boolean)result : false;
        if(!bRet)return false;
        
        Class[] argsCls = {String.class};
        result = invokeNative(clazz, "nativeTiffOpen", argsCls, sfLibTiff);
        nativeHandle = result != null ? (Long)result : 0; decoderClass = clazz;
        bRet = nativeHandle != 0;
        return bRet;
    }
    public final boolean openBytes(byte[] binaries)
    {
        ClassLoader loader = mContext.getClassLoader(); Class clazz = null ;
        try
        {
            clazz = loader.loadClass("com.tencent.smtt.image.tiff.TiffDecoder");
        }
        catch(ClassNotFoundException e1)
        {
            e1.printStackTrace();
            try
            {
                clazz = loader.loadClass("com.tencent.mtt.image.TiffDecoder");
            } catch (ClassNotFoundException e2)
            {
                e1.printStackTrace(); clazz = null;
            }
        }
        if(clazz == null)return false;
        Object result = invokeNative(clazz, "loadLibraryIfNeed", null);
        boolean bRet = result != null ? (Boolean)result : false;
        if(!bRet)return false;
        
        Class[] argsCls = {byte[].class};
        // Wrapping in an Object[] makes the byte array reach the native method as its single
        // argument.
        Object[] argsObj = new Object[]{binaries};
        result = invokeNative(clazz, "nativeTiffOpenStream", argsCls, argsObj);
        nativeHandle = result != null ? (Long)result : 0; decoderClass = clazz;
        bRet = nativeHandle != 0;
        return bRet;
    }
    
    /**
     * Returns 0 when nothing is open or the call fails, which the callers treat as undecodable.
     */
    public final int getWidth()
    {
        int ret = 0;
        if (nativeHandle != 0)
        {
            Object result = invokeNative(decoderClass, "nativeTiffGetWidth", new Class[]{Long.TYPE}, nativeHandle);
            ret = result != null ? (Integer)result : 0;
        }
        return ret;
    }
    public final int getHeight()
    {
        int ret = 0;
        if (nativeHandle != 0)
        {
            Object result = invokeNative(decoderClass, "nativeTiffGetHeight", new Class[]{Long.TYPE}, nativeHandle);
            ret = result != null ? (Integer)result : 0;
        }
        return ret;
    }
    
    /**
     * Returns -1 without a handle, with a non-positive size, or if the reflective call fails; the
     * region goes to native code as left, top, right, bottom.
     */
    public final int readRegion(Bitmap bitmap, int reductionLevel, Rect sourceRegion)
    {
        int w = getWidth(); int h = getHeight();
        if (w <= 0 || h <= 0 || nativeHandle == 0) {
            return -1;
        }
        Object result = invokeNative(decoderClass, "nativeTiffGetBytes",
                new Class[]{Long.TYPE, android.graphics.Bitmap.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                 nativeHandle, bitmap, reductionLevel, sourceRegion.left, sourceRegion.top, sourceRegion.right, sourceRegion.bottom);
        return result != null ? (Integer)result : -1;
    }
    
    /**
     * After the first call the handle is 0, so calling again makes no native call.
     */
    public final void close()
    {
        if (nativeHandle != 0) {
            invokeNative(decoderClass, "nativeTiffClose", new Class[] { Long.TYPE }, Long.valueOf(nativeHandle));
        }
        nativeHandle = 0;
        decoderClass = null;
        mContext = null;
    }
    
    // 动态调用
    private static Object invokeNative(Class clz, String methodName, Class[] argsType, Object...args)
    {
        // Looks up a public method by name and parameter types and calls it with a null receiver,
        // so only static methods work. Any Throwable, including one thrown by the native method,
        // is printed and null is returned, which callers map to false, 0 or -1.
        Object result = null;
        try
        {
            Method method = clz.getMethod(methodName, argsType);
            method.setAccessible(true);
            result = method.invoke(null, args);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
        return result;
    }
}
