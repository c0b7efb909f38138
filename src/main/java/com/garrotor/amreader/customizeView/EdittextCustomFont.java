/*
 * EditText that, when inflated with XML attributes, applies the font named in the CustomTextView
 * styleable through TypefaceHelper. The no-attribute constructor keeps the default typeface.
 */
package com.garrotor.amreader.customizeView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.EditText;

import com.hightimes.android.R;
import com.garrotor.amreader.util.TypefaceHelper;

public class EdittextCustomFont extends EditText {

    public EdittextCustomFont(Context context) {
        super(context);
    }

    public EdittextCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCustomFont(context, attrs);
    }

    public EdittextCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadCustomFont(context, attrs);
    }

    private void loadCustomFont(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.CustomTextView);
        // The first attribute of the styleable is read as a font name. A missing or empty value
        // skips the font change, and the array is recycled either way.
        String fontName = typedArray.getString(0);
        if(fontName!=null&&!fontName.equals("")){
            TypefaceHelper.applyFont(context,this,fontName);
        }
        typedArray.recycle();
    }
}
