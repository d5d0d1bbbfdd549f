/*
 * Stand-in for com.towel.el.annotation.Resolvable of the Towel library, which no registry serves.
 * Marks a field shown by ObjectTableModel with the Formatter that turns its value into a cell.
 */
package com.towel.el.annotation;

import com.towel.bean.Formatter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Resolvable {

    Class<? extends Formatter> formatter();
}
