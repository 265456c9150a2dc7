/*
 * Abstract serializable base that makes every subclass define its own equals, hashCode and
 * toString.
 */
package com.melsalia.model;

import java.io.Serializable;

public abstract class AFBaseObject implements Serializable {

    private static final long serialVersionUID = 1L;

    @Override
    public abstract boolean equals(Object o);

    @Override
    public abstract int hashCode();

    @Override
    public abstract String toString();
}
