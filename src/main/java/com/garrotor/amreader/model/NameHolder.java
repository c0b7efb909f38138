/*
 * Wraps a single name string that cannot be changed after construction.
 */
package com.garrotor.amreader.model;

/**
 * One named row, such as a recent search keyword.
 */
public class NameHolder {

    private String name;

    public NameHolder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
