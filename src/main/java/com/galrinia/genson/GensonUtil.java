/*
 * Wraps Genson to serialize objects and to deserialize JSON into a single T or a List of T. Dates
 * are handled by GensonDataHoraConverter unless other converters are supplied. Both constructors
 * build the Genson into one static field, so every GensonUtil and getGenson share whichever
 * instance was built most recently. The serialize and deserialize methods delegate to that shared
 * instance, and main shows a round trip of a small list.
 */
package com.galrinia.genson;

import com.owlike.genson.Converter;
import com.owlike.genson.GenericType;
import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;
import com.galrinia.util.log.ErpLog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GensonUtil<T> {
    private static final Logger log = LoggerFactory.getLogger(GensonUtil.class);
    /**
     * Static and reassigned by each constructor: creating a GensonUtil with different converters
     * changes the behavior of every existing instance, and the field is null until the first
     * constructor runs.
     */
    private static Genson genson;

    public GensonUtil() {
        log.info("GensonUtil()");
        // Dates use GensonDataHoraConverter ("yyyy-MM-dd HH:mm:ss"), not the ISO-style format used by
        // GensonCustomResolver.
        genson =
            new GensonBuilder()
                .setSkipNull(true)
                .useDateAsTimestamp(false)
                .withConverter(new GensonDataHoraConverter(), Date.class)
                .withConverter(new GensonLocalDateConverter(), LocalDate.class)
                .withConverter(new GensonLocalDateTimeConverter(), LocalDateTime.class)
                .create();
    }

    /**
     * Each null argument falls back to the default converter for that type, so passing three nulls
     * gives the same setup as the no-argument constructor, apart from its log line.
     */
    public GensonUtil(Converter<Date> dateConverter,
                      Converter<LocalDate> localDateConverter, 
                      Converter<LocalDateTime> localDateTimeConverter) {
        genson =
            new GensonBuilder()
                .setSkipNull(true)
                .useDateAsTimestamp(false)
                .withConverter(dateConverter != null ? dateConverter : new GensonDataHoraConverter(), Date.class)
                .withConverter(localDateConverter != null ? localDateConverter : new GensonLocalDateConverter(), LocalDate.class)
                .withConverter(localDateTimeConverter != null ? localDateTimeConverter : new GensonLocalDateTimeConverter(), LocalDateTime.class)
                .create();
    }



    /**
     * Returns the shared instance, or null if no GensonUtil has been constructed yet.
     */
    public static Genson getGenson() {
        return genson;
    }

    public String serialize(Object obj) {
        return genson.serialize(obj);
    }

    public T deserialize(String json, Class<T> clazz) {
        return genson.deserialize(json, clazz);
    }

    /**
     * Takes a GenericType because a Class object cannot express List<T> together with its element
     * type, which erasure removes at run time.
     */
    public List<T> deserialize(String json, GenericType<List<T>> list) {
        return genson.deserialize(json, list);
    }

    /**
     * Demonstrates a round trip: a list of four local Teste objects is serialized and logged, then
     * an equivalent JSON literal is read back and each element is printed.
     */
    public static void main(String[] args) {
        class Teste {
            private String nome;
            private String telefone;

            public Teste() {
            }

            public Teste(String nome, String telefone) {
                this.nome = nome;
                this.telefone = telefone;
            }

            public String getNome() {
                return nome;
            }

            public void setNome(String nome) {
                this.nome = nome;
            }

            public String getTelefone() {
                return telefone;
            }

            public void setTelefone(String telefone) {
                this.telefone = telefone;
            }

            @Override
            public String toString() {
                return new StringBuilder()
                    .append("Teste{")
                    .append("nome='")
                    .append(nome)
                    .append('\'')
                    .append(", telefone='")
                    .append(telefone)
                    .append('\'')
                    .append('}')
                    .toString();
            }

        }

        List<Teste> testeList = new ArrayList<>();
        testeList.add(new Teste("FRED", "9988776655"));
        testeList.add(new Teste("WILLIAM", "1122334455"));
        testeList.add(new Teste("TORNO", "44553344"));
        testeList.add(new Teste("JUNIOR", "99223344"));

        final GensonUtil<Teste> testeGensonUtil = new GensonUtil<>();
        final String serialize = testeGensonUtil.serialize(testeList);
        ErpLog.info(serialize);
        final String json = 
            "[{\"nome\":\"FRED\",\"telefone\":\"9988776655\"},"+
            "{\"nome\":\"WILLIAM\",\"telefone\":\"1122334455\"},"+
            "{\"nome\":\"TORNO\",\"telefone\":\"44553344\"},"+
            "{\"nome\":\"JUNIOR\",\"telefone\":\"99223344\"}]";
        // The empty anonymous subclass records List<Teste> as its generic superclass, which gives
        // Genson the element type at run time.
        final List<Teste> testeListDeserialize = testeGensonUtil.deserialize(json, new GenericType<List<Teste>>() {});

        testeListDeserialize.forEach(System.out::println);

    }
}
