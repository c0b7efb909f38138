/*
 * Holds four mutable int values, left, top, right and bottom, set in that order by the
 * constructor.
 */
package com.garrotor.amreader.model;

/**
 * Four int values kept in public fields, in the order left, top, right, bottom.
 */
public class Margins {

    public int left;
    public int top;
    public int right;
    public int bottom;

    public Margins(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
