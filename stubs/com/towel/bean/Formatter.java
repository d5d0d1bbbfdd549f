/*
 * Stand-in for com.towel.bean.Formatter of the Towel library (towel-project), which no registry
 * serves. Written from the program's calls: the 14 formatters in util.cellrenderer.formatter
 * implement it, and ObjectTableModel uses it to turn a field value into a cell and back.
 */
package com.towel.bean;

public interface Formatter {

    /** Value of the field to the value shown in the cell. */
    Object format(Object objeto);

    /** Value typed in the cell back to the value of the field. */
    Object parse(Object objeto);

    String getName();
}
