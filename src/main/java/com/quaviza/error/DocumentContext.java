/*
 * Keeps the Android state one open document needs: the activity's application context, a working
 * directory, a tag, a cached screen density, an optional resource package and a lazily built font
 * cache. setActivity has to run before getDensity, and before loadExcelResources whenever the
 * package file exists, because both read the stored context, which starts null. The package is
 * looked up under baseDir and loaded through the package manager, with a reflective asset-path
 * fallback. getTypeface reads fonts from that package's assets when it loaded, otherwise from the
 * application's, under a private lock.
 */
package com.quaviza.error;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.quaviza.control.DocumentController;
import com.quaviza.font.TypefaceCache;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;

public class DocumentContext {
    private Activity activity = null;
    private Context context = null;
    private String filePath = "";
    private String baseDir = "";
    private String tag = "";
    private int counter = 1;
    private Resources excelResources = null;
    /**
     * Returns null for every name, so callers must handle a null array.
     */
    public double[] getMetrics2(String name){
        return null;
    }
    /**
     * Likewise returns null for every name.
     */
    public String[] getTexts(String name){
        return null;
    }
    private HashMap cache = new HashMap();
    /**
     * Zero means not yet measured; getDensity fills it on its first call.
     */
    private float density = 0.0F;
    private com.quaviza.chart.axis.NumberUtil parser = null;
    private TypefaceCache fontCache = null;
    /**
     * Guards the lazy creation of fontCache and every lookup through it in getTypeface.
     */
    private Object lock = new Object();
    /**
     * Built during field initialisation, before any setter runs, so the controller receives this
     * context with activity, paths and resources still unset.
     */
    private DocumentController controller = new DocumentController(this);

    public String getTag() {
        return this.tag;
    }


    public final void setTag(String tag) {
        this.tag = tag;
    }

    public DocumentContext() {
    }

    public final void setActivity(Activity activity) {
        this.activity = activity;
        // Stores the application context rather than the activity; a null activity makes this line
        // throw a NullPointerException.
        this.context = this.activity.getApplicationContext();
    }

    public final Context getApplicationContext() {
        return this.context;
    }

    /**
     * Ensures the path names a directory: a missing one is created with its parents, and an
     * existing plain file is deleted and recreated as a directory.
     */
    public final void setFilePath(String path) {
        File file = new File(path);
        if (!file.exists()){
            file.mkdirs();
        }else{
            // a plain file in the way is replaced by a directory
            if (file.isFile()){
                file.delete();
                file.mkdir();
            }
        }

        // The results of mkdirs, delete and mkdir are not checked, so the path is stored even when
        // the directory could not be made.
        this.filePath = path;
    }

    public final String getFilePath() {
        return this.filePath;
    }

    public final void setBaseDir(String baseDir) {
        this.baseDir = baseDir;
    }

    public final DocumentController getController() {
        return this.controller;
    }

    /**
     * Leaves excelResources null when the file is absent or both loading routes fail; getTypeface
     * then reads the application's assets.
     */
    public final void loadExcelResources(){
        this.excelResources = loadApk("excelRes.apk");
    }

    private Resources loadApk(String fileName) {
        File file = new File(this.baseDir, fileName);
        if(!file.exists()){
            return null;
        }
        Resources resources = null;
        String str = file.getAbsolutePath();
        PackageInfo localPackageInfo = null;
        try{
            localPackageInfo = this.context.getPackageManager().getPackageArchiveInfo(str, 0);
        }catch(Throwable e){
            e.printStackTrace();
        }
        ApplicationInfo localApplicationInfo;
        if(localPackageInfo == null){
            localApplicationInfo = null;
        }else{
            localApplicationInfo = localPackageInfo.applicationInfo;
        }
        if(localApplicationInfo != null){
            // getResourcesForApplication opens the package from these paths, so both are pointed
            // at the archive on disk.
            localApplicationInfo.sourceDir = str;
            localApplicationInfo.publicSourceDir = str;
            try{
                resources = this.context.getPackageManager().getResourcesForApplication(localApplicationInfo);
            }catch(PackageManager.NameNotFoundException localNameNotFoundException){
                localNameNotFoundException.printStackTrace();
            }catch(Throwable e){
                e.printStackTrace();
            }
        }
        // fall back to loading the apk through the asset manager
        return resources == null ? loadFromPath(str) : resources;
    }

    private Resources loadFromPath(String apkPath){
        Context appContext = this.context;
        Method addAssetPath = null;
        Method foundMethod;
        try{
            foundMethod = AssetManager.class.getDeclaredMethod("addAssetPath", String.class);
            addAssetPath = foundMethod;
        }catch(NoSuchMethodException localNoSuchMethodException){
            localNoSuchMethodException.printStackTrace();
        }catch(Throwable e){
            e.printStackTrace();
        }
        try{
            AssetManager localAssetManager = AssetManager.class.newInstance();
            Object[] args = new Object[1];
            args[0] = apkPath;
            // If the method lookup above failed, addAssetPath is null and this call throws a
            // NullPointerException, which the Throwable catch turns into a null result.
            addAssetPath.invoke(localAssetManager, args);
            DisplayMetrics localDisplayMetrics = appContext.getResources().getDisplayMetrics();
            Configuration localConfiguration = appContext.getResources().getConfiguration();
            return new Resources(localAssetManager, localDisplayMetrics, localConfiguration);
        }catch (InvocationTargetException localInvocationTargetException) {
            localInvocationTargetException.printStackTrace();
        }catch (InstantiationException localInstantiationException) {
            localInstantiationException.printStackTrace();
        }catch (IllegalAccessException localIllegalAccessException) {
            localIllegalAccessException.printStackTrace();
        }catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public final float getDensity() {
        // Measured once from the default display and then served from the field; a density of 2.0
        // stored on the first call is returned later without asking the window manager, while a
        // measured 0 would be measured again on every call.
        if (this.density == 0) {
            Context appContext = this.context;
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            WindowManager localWindowManager = (WindowManager)appContext.getSystemService(Context.WINDOW_SERVICE);
            Display localDisplay = localWindowManager.getDefaultDisplay();
            localDisplay.getMetrics(localDisplayMetrics);
            this.density = localDisplayMetrics.density;
        }
        return this.density;
    }

    public final Typeface getTypeface(String fontName) {
        // A font without a name has no typeface to load; the caller keeps its current one.
        if (fontName == null) {
            return null;
        }
        // Threads calling at once share one TypefaceCache, since creation and lookup both happen
        // under the lock.
        synchronized (this.lock) {
            if (this.fontCache == null) {
                this.fontCache = new TypefaceCache();
            }
            AssetManager localAssetManager = null;
            // When neither the resource package nor the context is set, the asset manager stays
            // null and is passed to the cache as is.
            if (this.excelResources != null) {
                localAssetManager = this.excelResources.getAssets();
            } else if (this.context != null) {
                localAssetManager = this.context.getAssets();
            }
            return this.fontCache.getTypeface(fontName, localAssetManager);
        }
    }
}
