package com.galrinia.modelo;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * State of the .key file check kept on the company row: whether the file was already taken into
 * use and when.
 */
@Data
public class Key implements Serializable {

    /**
     * Primitive, so false by default. The date stays null until it is set.
     */
    private boolean keycheckedfile;

    private Date keycheckedfiledata;

}
