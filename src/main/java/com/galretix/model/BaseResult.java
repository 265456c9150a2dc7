/*
 * Abstract serializable base that makes each subclass supply its own equals, hashCode and
 * toString.
 */
package com.galretix.model;

import java.io.Serializable;

public abstract class BaseResult implements Serializable {
	private static final long serialVersionUID = 1L;

	abstract public boolean equals(Object o);

	abstract public int hashCode();

	abstract public String toString();
}
