package com.tortafen.engine.struct;

import androidx.annotation.Keep;

/** A search suggestion: a place name, its address and its distance from the car. */
@Keep
public class NdbRes {
    public String name = "";
    public String address = "";
    public int distance;
}
