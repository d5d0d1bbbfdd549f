-- The NF-e layout schemas ship in the working folder's schemas/, where java-nfe finds them from
-- pasta_schemas (a path relative to the working folder): new companies and the one still on the
-- former default point there.
ALTER TABLE empresa ALTER COLUMN pasta_schemas SET DEFAULT 'schemas';
UPDATE empresa SET pasta_schemas = 'schemas' WHERE pasta_schemas = 'C:/OPT/GALRINIA/NFE/SCHEMAS';
