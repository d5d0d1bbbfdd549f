package com.galrinia.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Date texts of the log files (ManipularFile).
 */
public class DateUtils {

    /** dd/MM/yyyy */
    public static String getDataReq(Date data) {
        // A new SimpleDateFormat on each call, since the class is not thread-safe.
        return new SimpleDateFormat("dd/MM/yyyy").format(data);
    }

    /** The start of the given day; the month counts from 1. */
    public static Calendar getData(String ano, String mes, String dia) {
        Calendar calendario = Calendar.getInstance();
        // clear() zeroes the hour, minute, second and millisecond, so the result is midnight.
        calendario.clear();
        // Calendar months count from 0, hence the - 1; non-numeric text throws
        // NumberFormatException.
        calendario.set(Integer.parseInt(ano), Integer.parseInt(mes) - 1, Integer.parseInt(dia));
        return calendario;
    }

    /** yyyy-MM-dd, used in the log file names. */
    public static String getDataLog(Date data) {
        return new SimpleDateFormat("yyyy-MM-dd").format(data);
    }

    /** dd/MM/yyyy HH:mm:ss */
    public static String getDataHoraString(Date data) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(data);
    }
}
