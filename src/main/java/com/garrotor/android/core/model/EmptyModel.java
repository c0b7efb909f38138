package com.garrotor.android.core.model;

/**
 * Body of a call whose answer carries nothing; only its arrival counts.
 */
public class EmptyModel {
}
