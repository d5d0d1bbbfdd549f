package com.galrinia.modelo;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Data;

/**
 * One applied schema migration, as the migration history records it.
 */
@Entity
@Table(name = "schema_version")
@Data
public class SchemaVersion implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * installed_rank is the key. Field names keep the column names with underscores, so Lombok's
     * accessors read getInstalled_rank, getInstalled_on and so on.
     */
    @Id
    @Column(name = "installed_rank")
    private Integer installed_rank;

    @Column(name = "version")
    private String version;

    @Column(name = "description")
    private String description;

    @Column(name = "type")
    private String type;

    @Column(name = "script")
    private String script;

    @Column(name = "checksum")
    private Integer checksum;

    @Column(name = "installed_by")
    private String installed_by;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "installed_on")
    private Date installed_on;

    @Column(name = "execution_time")
    private Integer execution_time;

    /**
     * Boxed, so a null column loads as null rather than failing.
     */
    @Column(name = "success")
    private Boolean success;

}
