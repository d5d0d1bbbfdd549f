/*
 * Common contract for enums that expose a single string value.
 */
package com.galrinia.enuns;

public interface GenericEnum {

    public String getValue();
}
