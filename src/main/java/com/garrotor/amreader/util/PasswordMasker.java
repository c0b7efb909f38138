package com.garrotor.amreader.util;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Shows every character of a password field as an asterisk.
 */
public class PasswordMasker extends PasswordTransformationMethod{
		
	    @Override
	    public CharSequence getTransformation(CharSequence source, View view) {
	        return new MaskedCharSequence(source);
	    }
	     
	    private class MaskedCharSequence implements CharSequence{
	 
	        private CharSequence source;
	         
	        public MaskedCharSequence(CharSequence source){
	            this.source = source;
	        }
	         
	        @Override
	        public char charAt(int index) {
	            return '*';
	        }
	 
	        @Override
	        public int length() {
	            // Length and subSequence follow the real text, so selection and cursor
	            // positions still match it; every character read is masked.
	            return source.length();
	        }
	 
	        @Override
	        public CharSequence subSequence(int start, int end) {
	            return new MaskedCharSequence(source.subSequence(start, end));
	        }
	    }
}
