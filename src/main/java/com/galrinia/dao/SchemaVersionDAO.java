/*
 * Data access for SchemaVersion keyed by Integer. Each id is unboxed and widened to long for
 * peloId; saves persist, updates merge, and deletes look the record up first.
 */
package com.galrinia.dao;

import com.galrinia.modelo.SchemaVersion;

public class SchemaVersionDAO extends GenericDao<SchemaVersion> {

    public SchemaVersion getSchemaVersion(Integer id) {

        return peloId(id);

    }

    public void salvarSchemaVersion(SchemaVersion schemaVersion) {
        salvar(schemaVersion);
    }

    public void alterar(SchemaVersion schemaVersion) {
        atualizar(schemaVersion);
    }

    public void excluir(Integer id) {
        excluir(getSchemaVersion(id));
    }

}
