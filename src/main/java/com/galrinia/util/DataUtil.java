package com.galrinia.util;

import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.commons.lang3.StringUtils;

public class DataUtil {

    /**
     * A single SimpleDateFormat is shared by every caller, and SimpleDateFormat must not be used
     * by several threads at once.
     */
    public static SimpleDateFormat dateSql = new SimpleDateFormat("yyyy-MM-dd");

    /**
     *
     * Método responsável por converter o LocalDate para um dado String
     * lançado no banco de dados
     *
     * @param localDate
     * @return
     */
    public static String dataSql(LocalDate localDate) {
        // For example, 5 March 2024 gives "2024-03-05".
        String format = localDate.format(DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        return format;
    }

    /**
     *
     * Método responsável por converter o Date para um dado String
     * lançado no banco de dados
     *
     * @param date
     * @return
     */
    public static String dataSql(Date date) {
        String format = new SimpleDateFormat("yyyy-MM-dd").format(date);
        return format;
    }

    public static LocalDate dataIbpt(String data) {
        DateTimeFormatter ofPattern = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        LocalDate parse = LocalDate.parse(data, ofPattern);
        return parse != null ? parse : LocalDate.now();
    }

    /**
     * Método responsável converter o dado LocalDate para o Date do Java
     *
     * @param data
     * @return
     */
    public static Date asDate(LocalDate data) {

        // Converts midnight at the start of the day in the system default zone.
        return data != null ? java.util.Date
                .from(data.atStartOfDay()
                        .atZone(ZoneId.systemDefault())
                        .toInstant()) : null;
    }

    /**
     * Método responsável converter o dado LocalDateTime para o Date do Java
     *
     * @param data
     * @return
     */
    public static Date asDate(LocalDateTime data) {

        // The wall-clock time is read in the system default zone, so the resulting instant depends
        // on the machine's zone.
        return data != null ? java.util.Date
                .from(data
                        .atZone(ZoneId.systemDefault())
                        .toInstant()) : null;
    }

    /**
     * Método responsável por converter o Date do java para o LocalDate
     *
     * @param date
     * @return
     */
    public static LocalDate asLocalDate(Date date) {
        // Reads the instant in the system default zone, so the calendar day can differ between
        // machines.
        return date != null ? Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDate() : null;
    }

    /**
     * Método responsável por converter o Date do java para o LocalDateTime
     *
     * @param date
     * @return
     */
    public static LocalDateTime asLocalDateTime(Date date) {
        return date != null ? Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime() : null;
    }

    /**
     * Método responsável por converter a LocalDate para o LocalDateTime
     *
     * @param data
     * @return
     */
    public static LocalDateTime asLocalDateTime(LocalDate data) {
        return data != null ? data.atStartOfDay() : null;
    }

    /**
     * Método responsável por converter o LocalDate para String definindo um
     * padrão dd-MM-yyyy
     *
     * @param data informa um dado LocalDate
     * @return retorna o dado convertido para String
     */
    public static String asString(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // A null input yields the text "Sem dados" instead of a date, so callers cannot parse this
        // result back.
        return data != null ? data.format(formatter) : "Sem dados";
    }

    public static String asAsaas(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    public static String asSmartNFe(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMyy");
        // A null input yields the fixed text "010190" in the same ddMMyy shape.
        return data != null ? data.format(formatter) : "010190";
    }

    public static String asRastro(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    public static String asTEF(Date data) {
        // A null input falls back to today's date.
        return data != null ? com.towel.time.DateUtils.format(data, "yyyyMMdd") : com.towel.time.DateUtils.format(new Date(), "yyyyMMdd");
    }

    public static String asTEFCANCELAMENTO(Date data) {
        // Day-first format. For example, 5 March 2024 gives "05032024".
        return data != null ? com.towel.time.DateUtils.format(data, "ddMMyyyy") : com.towel.time.DateUtils.format(new Date(), "ddMMyyyy");
    }

    public static String asTEF(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        return data != null ? data.format(formatter) : LocalDate.now().format(formatter);
    }

    public static String asTEF(LocalDateTime data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyyMMdd");
        return data != null ? data.format(formatter) : LocalDate.now().format(formatter);
    }

    public static String asTEFHora(Date data) {
        return data != null ? com.towel.time.DateUtils.format(data, "HHmmss") : com.towel.time.DateUtils.format(new Date(), "HHmmss");
    }

    public static String asTEFHora(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HHmmss");
        return data != null ? data.atStartOfDay().format(formatter) : LocalDateTime.now().format(formatter);
    }

    public static String asTEFHora(LocalDateTime data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HHmmss");
        // A null input falls back to the current time.
        return data != null ? data.format(formatter) : LocalDateTime.now().format(formatter);
    }

    public static String asSafe2Pay(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        return data != null ? data.format(formatter) : "";
    }

    public static String asAsaas(LocalDateTime data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    public static LocalDateTime asAsaas(String data) {

        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // The full date-time is tried first. On failure the date-only parse runs, and its own
            // failure is thrown out of the method.
            LocalDateTime conversao = LocalDateTime.parse(data, formatter);
            return conversao;
        } catch (Exception e) {

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate conversao = LocalDate.parse(data, formatter);
            if (conversao != null) {
                return asLocalDateTime(conversao);
            }
        }
        return null;
    }

    /**
     *
     * Método responsável por converter uma dada String em LocalDateTime
     * buscando suportar dados informados em NFe. Ex. 2019-08-19T11:09:00-03:00
     *
     * Lembrando, deve ser aplicado a ZonedDateTime e depois, suplementar
     * LocalDateTime.
     *
     *
     * @param localDateTime informar o tipo de dado que o usuario possui
     * @param format passar o padrão da conversão
     * @return retornar o dado convertido em LocalDateTime
     */
    public static LocalDateTime asLocalDateTimeNFe(String localDateTime, String format) {

        // ISO_DATE_TIME is the default. A custom format must carry an offset or zone for
        // ZonedDateTime.parse to succeed; otherwise the result is null.
        DateTimeFormatter dateTimeFormatter = DateTimeFormatter.ISO_DATE_TIME;
        if (StringUtils.isNotBlank(format)) {
            dateTimeFormatter = DateTimeFormatter.ofPattern(format);
        }

        // Blank or null input yields null before any parsing.
        if (StringUtils.isBlank(localDateTime)) {
            return null;
        }

        ZonedDateTime zonedDateTime;

        try {
            zonedDateTime = ZonedDateTime.parse(localDateTime, dateTimeFormatter);
        } catch (Exception ex) {
            return null;
        }

        // Keeps the wall-clock time written in the text and drops the offset. For example,
        // 2019-08-19T11:09:00-03:00 gives 11:09.
        return zonedDateTime.toLocalDateTime();
    }

    /**
     * Método responsável por converter uma dada String para um formato
     * LocalDateTime
     *
     * @param data
     * @return
     */
    public static LocalDateTime asLocalDateTime(String data) {

        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
            // Same fallback as asAsaas(String): if both parses fail, the second exception escapes.
            LocalDateTime conversao = LocalDateTime.parse(data, formatter);
            return conversao;
        } catch (Exception e) {

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate conversao = LocalDate.parse(data, formatter);
            if (conversao != null) {
                return asLocalDateTime(conversao);
            }
        }
        return null;
    }

    /**
     * Método responsável por converter uma data em LocalDateTime do SmartNFe
     *
     * @param data
     * @return
     */
    public static LocalDateTime dataSmartNFe(String data) {

        try {
            // The 'T' is a literal separator and no offset is accepted. The fallback is a
            // date-only parse at midnight.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
            LocalDateTime conversao = LocalDateTime.parse(data, formatter);
            return conversao;
        } catch (Exception e) {

            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            LocalDate conversao = LocalDate.parse(data, formatter);
            if (conversao != null) {
                return asLocalDateTime(conversao);
            }
        }
        return null;
    }

    /**
     * Método responsável por converter uma String no padrão yyyy-MM-dd para
     * o LocalDate
     *
     * @param data
     * @return
     */
    public static LocalDate asLocalDateString(String data) {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
            // Any parse failure, including null input, yields null.
            LocalDate conversao = LocalDate.parse(data, formatter);
            return conversao;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Método responsável por converter o LocalDate para String definindo um
     * padrão ddMMyyyy
     *
     * @param data informa um dado LocalDate
     * @return retorna o dado convertido para String
     */
    public static String asStringBancoDIAMESANO(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMyyyy");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     * Método responsável por converter o LocalDate para String definindo um
     * padrão yyyy-MM-dd
     *
     * @param data informa um dado LocalDate
     * @return retorna o dado convertido para String
     */
    public static String asStringNFe(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     * Método responsável por converter o dado String para um formato de data
     * DD-MM-YYYY para um dado LocalDate
     *
     * @param data
     * @return
     */
    public static LocalDate asLocalDateNFe(String data) {
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
            // Expects day-first text with hyphens, for example "05-03-2024". Anything else yields
            // null.
            LocalDate conversao = LocalDate.parse(data, formatter);
            return conversao;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Método responsável por converter o LocalDate para String definindo um
     * padrão dd/MM/yyyy
     *
     * @param data informa um dado LocalDate
     * @return retorna o dado convertido para String
     */
    public static String asStringBoleto(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     * Método responsável por converter uma data em String para o padrão
     * YYYY-MM-dd
     *
     * @param data
     * @return
     */
    public static String asStringIngles(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     * Método responsável por converter o LocalDate para String definindo um
     * padrão HH:mm:ss
     *
     * @param data
     * @return
     */
    public static String asStringHora(LocalDate data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        return data != null ? data.atStartOfDay().format(formatter) : "Sem dados";
    }

    /**
     * Método responsável por converter o LocalDateTime para String definindo um
     * padrão HH:mm:ss
     *
     * @param data
     * @return
     */
    public static String asStringHora(LocalDateTime data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("HH:mm:ss");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     * Método responsável por converter o LocalDateTime para String definindo um
     * padrão yyyy-MM-dd HH:mm:ss
     *
     * @param data
     * @return
     */
    public static String asStringDataHora(LocalDateTime data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     *
     * Método responsável por converter a passagem LocalDateTime para dd-MM-yyyy
     * HH:mm:ss
     *
     * @param data
     * @return
     */
    public static String asString(LocalDateTime data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     *
     * Método responsável por converter a passagem LocalDateTime para dd/MM/yyyy
     *
     * @param data
     * @return
     */
    public static String asStringSodata(LocalDateTime data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     *
     * Método responsável por converter a passagem LocalDateTime para dd-MM-yyyy
     *
     * @param data
     * @return
     */
    public static String asStringDataSemHora(LocalDateTime data) {
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    /**
     * Método responsável por comparar a data do dia com a data que foi passada
     *
     * @param vencimento
     * @return
     */
    public static boolean compararDataAtual(LocalDate vencimento) {
        if (vencimento == null) {
            return false;
        }
        // True only for dates strictly before today. Today and null both give false.
        return vencimento.isBefore(LocalDate.now());
    }

    /**
     * Método responsável por converter um dado String LocalDate configurado no
     * padrão yyyy-MM-dd
     *
     * @param data
     * @return
     */
    public static LocalDate dataAsaas(String data) {
        try {
            // Any parse failure yields null.
            return LocalDate.parse(data, DateTimeFormatter.ofPattern("yyyy-MM-dd"));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Método responsável por converter um dado String LocalDate configurado no
     * padrão 'padrao'
     *
     * @param data
     * @param padrão deve informar um padrão correto de data
     * @return
     */
    public static LocalDate padrao(String data, String padrão) {
        try {
            // ofPattern runs inside the try, so an invalid pattern also yields null.
            return LocalDate.parse(data, DateTimeFormatter.ofPattern(padrão));
        } catch (Exception e) {
        }
        return null;
    }

    /**
     *
     * Método responsável por converter o LocalDateTime para a formatação do
     * check4App
     *
     * @param data
     * @return
     */
    public static String asFile4CheckApp(LocalDateTime data) {
        // For example, 5 March 2024 at 14:30:07 gives "05032024143007".
        DateTimeFormatter formatter = DateTimeFormatter.ofPattern("ddMMyyyyHHmmss");
        return data != null ? data.format(formatter) : "Sem dados";
    }

    public static String asLocalDateTime(LocalDateTime date, String format) {

        // Unlike the other formatters here, a null date yields null rather than a placeholder.
        if (date == null) {
            return null;
        }

        DateTimeFormatter formatter = DateTimeFormatter.ofPattern(format);

        return date.format(formatter);
    }
    
    public static String asTEFCupom(LocalDateTime dataTransacaoTEF) {
        // For example, 5 March 2024 at 14:30:07 gives "20240305143007"; null stays null.
        return asLocalDateTime(dataTransacaoTEF, "yyyyMMddHHmmss");
    }

    /**
     * Método responsável por converter um XMLGregorianCalendar em
     * LocalDateTime buscando suportar dados informados em NFe.
     *
     * Lembrando, deve ser aplicado a ZonedDateTime e depois, suplementar
     * LocalDateTime.
     *
     *
     * @param xmlGregorianCalendar informar XmlGregorianCalendar instanciado de
     * um arquivo XML
     * @return retornar o dado convertido em LocalDateTime a partir do
     * ZonedDateTime
     */
    public static LocalDateTime asLocalDateTimeXMLNFe(XMLGregorianCalendar xmlGregorianCalendar) {

        // A null calendar throws. The local time is taken in the calendar's own zone and the zone
        // is then dropped.
        return xmlGregorianCalendar.toGregorianCalendar()
                .toZonedDateTime()
                .toLocalDateTime();
    }

}
