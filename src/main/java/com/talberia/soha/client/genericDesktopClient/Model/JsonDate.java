/*
 * Wraps a date string read from the JSON key $date. It turns that string into a Date, a Persian
 * calendar date or date-time, a clock time, or short relative text. Every method parses the string
 * again through toDate, and only toPretty catches a failure. Calendar days come from the system
 * default time zone.
 */
package com.talberia.soha.client.genericDesktopClient.Model;

import com.github.mfathi91.time.PersianDate;
import com.github.mfathi91.time.PersianDateTime;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;

import lombok.SneakyThrows;

import org.apache.commons.lang3.time.DateUtils;

public class JsonDate {
    @SerializedName("$date")
    public String date;

    public JsonDate() {
    }

    /**
     * Tries three, two and one fraction digits, then none. The last ParseException is rethrown
     * without being declared. The zone marker, such as Z for UTC, sets the zone the time is read in.
     */
    @SneakyThrows
    public Date toDate() {
        // A null date throws a NullPointerException here. That exception is not caught, so the
        // later patterns are never tried.
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX").parse(date);
        } catch (ParseException e) {

        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSX").parse(date);
        } catch (ParseException e) {

        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SX").parse(date);
        } catch (ParseException e) {

        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX").parse(date);
        } catch (ParseException e) {
            throw e;
        }
    }

    public String toPersianDate() {
        // Takes the calendar day in the system zone, converts that day to the Persian calendar and
        // prints it as year/month/day.
        return PersianDate.fromGregorian(LocalDate.ofInstant(this.toDate().toInstant(), ZoneId.systemDefault())).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
    }

    public String toPersianDateTime() {
        return PersianDateTime.fromGregorian(LocalDateTime.ofInstant(this.toDate().toInstant(), ZoneId.systemDefault())).format(DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss"));
    }

    public String getTime() {
        // Uses the default locale's time style, so the text can differ between systems.
        return SimpleDateFormat.getTimeInstance().format(this.toDate());

    }

    public String toPretty() {
        try {
            Date now = new Date(System.currentTimeMillis());

            // isSameDay compares calendar fields in the default zone. A match with today gives
            // only the time.
            if (DateUtils.isSameDay(now, this.toDate())) {
                return getTime();
            } else {
                LocalDate today = LocalDate.now();

                Date yesterday = Date.from(today.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
                Date tomorrow = Date.from(today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());

                if (DateUtils.isSameDay(yesterday, this.toDate())) {
                    return "yesterday";
                } else if (DateUtils.isSameDay(tomorrow, this.toDate())) {
                    return "tomorrow";
                } else {
                    return this.toPersianDate();
                }
            }
        } catch (Exception e) {
            // Any failure, including an unparseable or null string, gives this fixed text instead
            // of an exception.
            return "Invalid Date";
        }

    }

    public String expireDate() {
        // A moment already past, compared in milliseconds against the clock, gives "expired".
        // Parse failures are not caught here.
        if (System.currentTimeMillis() > this.toDate().getTime()) {
            return "expired";
        } else {
            LocalDate today = LocalDate.now();

            Date yesterday = Date.from(today.minusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());
            Date tomorrow = Date.from(today.plusDays(1).atStartOfDay(ZoneId.systemDefault()).toInstant());

            // Only tomorrow gets a time. A moment later today also falls to the "till" branch,
            // with today's date.
            if (DateUtils.isSameDay(tomorrow, this.toDate())) {
                return "Tomorrow at " + getTime();
            } else {
                return "till " + this.toPersianDate();
            }
        }
    }
}
