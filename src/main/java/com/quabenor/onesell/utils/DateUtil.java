/*
 * String-based date helpers that share one yyyy-MM-dd HH:mm:ss pattern. They add one second to a
 * time, format a positive interval as hours:minutes:seconds, and zero-pad a one-digit month.
 */
package com.quabenor.onesell.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

  private static final SimpleDateFormat format = new SimpleDateFormat(
          "yyyy-MM-dd HH:mm:ss");

  /**
   * 返回当前时间加一秒后的时间
   * 
   * @param currentDate
   * @return
   */
  public static String getDateAddOneSecond(String currentDate) {
    // An empty string is returned for null, empty or unparseable input.
    String nextSecondDate = "";
    if (currentDate != null && !currentDate.equals("")) {
      try {
        /* 精确到分秒 */
        Date date = format.parse(currentDate);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar carries into the next minute, day or year, so 2014-02-28 23:59:59 becomes
        // 2014-03-01 00:00:00.
        cal.add(Calendar.SECOND, 1);
        date = cal.getTime();
        nextSecondDate = format.format(date);

      } catch (ParseException e) {
        e.printStackTrace();
      }

    }
    return nextSecondDate;

  }


  /**
   * 计算两个日期的间隔，格式为 时:分:秒
   * 
   * @param startTime
   * @param endTime
   * @return
   */
  public static String getRemainTime(String startTime, String endTime) {

    // Stays "0" when either input is empty, a parse fails, or the end is not after the start.
    String remainTime = "0";
    long dayMsec = 24 * 60 * 60 * 1000;
    long hourMsec = 60 * 60 * 1000;
    long minuteMsec = 60 * 1000;
    long secondMsec = 1 * 1000;

    if (startTime != null && !startTime.equals("") && endTime != null && !endTime.equals("")) {
      try {
        Date startDate = format.parse(startTime);
        Date endDate = format.parse(endTime);
        long diffMsec = endDate.getTime() - startDate.getTime();
        if (diffMsec > 0) {
          long days = diffMsec / (dayMsec);
          // Whole days count as hours. For example 90,000,000 ms (25 h) gives "25:00:00".
          long diffHour = days * 24 + diffMsec % (dayMsec) / (hourMsec);
          // Minutes and seconds are what remains after whole hours and whole minutes. For example,
          // 3,723,000 ms gives 1 h, 2 min and 3 s, so the result is 01:02:03.
          long diffMin = (diffMsec % (dayMsec) % (hourMsec)) / (minuteMsec);
          long diffSec = (diffMsec % (dayMsec) % (dayMsec)% (minuteMsec)) / (secondMsec);

          // Each part is padded to at least two digits; hours may grow past two, as in 100:00:00.
          if (diffHour < 10) {
            remainTime = "0" + diffHour;
          } else {
            remainTime = "" + diffHour;
          }
          if (diffMin < 10) {
            remainTime = remainTime + ":0" + diffMin;
          } else {
            remainTime = remainTime + ":" + diffMin;
          }
          if (diffSec < 10) {
            remainTime = remainTime + ":0" + diffSec;
          } else {
            remainTime = remainTime + ":" + diffSec;
          }

        }
      } catch (ParseException e) {
        e.printStackTrace();
      }

    }
    return remainTime;
  }

  /**
   * 
   * @param dateTimeString
   *            2014-2-xx xx:xx:xx格式化成2014-02-xx xx:xx:xx
   * @return
   */
  public static String formatDateType(String dateTimeString) {
    String formatAfterDateTimeString = "";
    if (dateTimeString != null && !dateTimeString.equals("")) {
      formatAfterDateTimeString = dateTimeString;
      if (formatAfterDateTimeString.contains("/")) {
        formatAfterDateTimeString = formatAfterDateTimeString.replace("/", "-");
      }
      // A gap of 2 between the first and last dash means a one-digit month. For 2014-2-05 the
      // dashes sit at 4 and 6, so a 0 is inserted to give 2014-02-05. A one-digit day is left as
      // is, and text without dashes gives a gap of 0 and is unchanged.
      if (formatAfterDateTimeString.lastIndexOf("-") - formatAfterDateTimeString.indexOf("-")==2) {
        String frontSubString = formatAfterDateTimeString.substring(0,formatAfterDateTimeString.indexOf("-")+1);
        String afterSubString = formatAfterDateTimeString.substring(formatAfterDateTimeString.indexOf("-")+1, formatAfterDateTimeString.length());
        formatAfterDateTimeString=frontSubString+"0"+afterSubString;
      }
    }
    return formatAfterDateTimeString;
  }

}
