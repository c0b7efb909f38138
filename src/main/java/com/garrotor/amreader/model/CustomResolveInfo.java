/*
 * Describes a share target that belongs to this app rather than to another installed package. Its
 * label and icon ids are resolved through the context given to setContext; the PackageManager
 * argument is ignored.
 */
package com.garrotor.amreader.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * A share target added by the app itself. Its labelRes and icon are resources of this app, so
 * they are loaded from the context given to setContext rather than from resolvePackageName.
 */
public class CustomResolveInfo extends ResolveInfo {

    /**
     * Must be set before the label or icon is loaded; both methods use it without a null check.
     */
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public CharSequence loadLabel(PackageManager pm) {
        // labelRes must name a string resource of this app, since it is looked up in the app's own
        // context.
        return context.getText(labelRes);
    }

    @Override
    public Drawable loadIcon(PackageManager pm) {
        return context.getResources().getDrawable(icon);
    }
}
