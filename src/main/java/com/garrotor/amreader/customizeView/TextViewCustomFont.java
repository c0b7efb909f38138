/*
 * TextView that, when built from XML attributes, applies the font named in the CustomTextView
 * styleable through TypefaceHelper. The plain-context constructor keeps the default typeface.
 */
package com.garrotor.amreader.customizeView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.hightimes.android.R;
import com.garrotor.amreader.util.TypefaceHelper;

public class TextViewCustomFont extends TextView {

    public TextViewCustomFont(Context context) {
        super(context);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadCustomFont(context, attrs);
    }

    public TextViewCustomFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadCustomFont(context, attrs);
    }

    private void loadCustomFont(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,R.styleable.CustomTextView);
        // The first styleable attribute is the font name. If it is null or empty the font is left
        // unchanged, and the array is recycled after reading either way.
        String fontName = typedArray.getString(0);
        if(fontName!=null&&!fontName.equals("")){
            TypefaceHelper.applyFont(context,this,fontName);
        }
        typedArray.recycle();
    }
}
