/*
 * Provides, as a JAX-RS context resolver, a Genson instance that omits null properties, writes
 * dates as text rather than timestamps, and uses this package's converters for Date, LocalDate and
 * LocalDateTime.
 */
package com.galrinia.genson;

import com.owlike.genson.Genson;
import com.owlike.genson.GensonBuilder;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Date;

import javax.ws.rs.ext.ContextResolver;
import javax.ws.rs.ext.Provider;

@Provider
public class GensonCustomResolver implements ContextResolver<Genson> {
    @Override
    public Genson getContext(Class<?> type) {
        // A fresh Genson is built on each call, with the same settings whatever type is requested.
        Genson genson =
            new GensonBuilder()
                .setSkipNull(true)
                .useDateAsTimestamp(false)
                .withConverter(new GensonDateConverter(), Date.class)
                .withConverter(new GensonLocalDateConverter(), LocalDate.class)
                .withConverter(new GensonLocalDateTimeConverter(), LocalDateTime.class)
                .create();
        return genson;
    }
}
