/*
 * Immutable, serializable value that bundles a region's code and name with float position, size
 * and translation values. Every field is final and set once by the constructor, so an instance
 * cannot change after creation.
 */
package com.capgemini.edge.capgeminiengagement.api;

import java.io.Serializable;

public class Region implements Serializable {

    public final String code;
    public final String name;
    public final float pointX;
    public final float pointY;
    public final float width;
    public final float height;
    public final float translationX;
    public final float translationY;

    /**
     * Arguments are stored exactly as given, without checks.
     */
    public Region(String code,
                  String name,
                  float pointX,
                  float pointY,
                  float width,
                  float height,
                  float translationX,
                  float translationY) {
        this.code = code;
        this.name = name;
        this.pointX = pointX;
        this.pointY = pointY;
        this.width = width;
        this.height = height;
        this.translationX = translationX;
        this.translationY = translationY;
    }
}
