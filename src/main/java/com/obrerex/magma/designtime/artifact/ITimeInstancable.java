/*
 * Declares a time extent as a start and end Date set together, plus setTime for a single Date, and
 * fixes int codes for time slice granularity.
 */
package com.obrerex.magma.designtime.artifact;

import java.util.Date;

public abstract interface ITimeInstancable
{
  /**
   * This value is 40 and stands apart from the 1 to 7 code run below.
   */
  public static final int TIME_SLICE_UNITS = 40;
  public static final int TIME_SLICE_DECADE = 1;
  public static final int TIME_SLICE_YEAR = 2;
  public static final int TIME_SLICE_MONTH = 3;
  public static final int TIME_SLICE_DAY = 4;
  public static final int TIME_SLICE_HOUR = 5;
  /**
   * The codes are not in size order: SECOND is 6 and MINUTE is 7.
   */
  public static final int TIME_SLICE_SECOND = 6;
  public static final int TIME_SLICE_MINUTE = 7;
  
  public abstract Date getStartTime();
  
  public abstract Date getEndTime();
  
  public abstract void setTimeSpan(Date startTime, Date endTime);
  
  public abstract void setTime(Date date);
}
