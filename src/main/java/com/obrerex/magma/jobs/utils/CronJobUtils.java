/*
 * Turns a schedule chosen on a job form into cron trigger fields, and turns stored cron fields
 * back into form values. constructCronTriggerBean takes seconds, minutes and hours from the start
 * date's time of day. It then fills day-of-month, month, day-of-week and, for a one-time run, year
 * according to the repeat type and the form's pattern choices. The private helpers turn numeric
 * constants into cron month names and day digits carrying '#n' or 'L' suffixes.
 * decodeAbsoluteDayOfWeek, decodeCronWeekType and decodeCronMonthType reverse that mapping so a
 * stored trigger can refill the form, while createSimpleTrigger builds an interval-based trigger
 * bean instead.
 */
package com.obrerex.magma.jobs.utils;

import com.obrerex.magma.jobs.actions.IJobBaseConstants;
import com.obrerex.magma.jobs.forms.IBaseJobForm;
import com.obrerex.util.StringUtils;
import com.dalrario.magma.job.JobConstants;
import com.dalrario.magma.job.bean.StiTriggerBean;
import com.dalrario.magma.job.bean.StiTriggerCronBean;

import java.util.Calendar;
import java.util.Date;

/**
 * Has no fields and every method is static, so each call depends only on its arguments.
 */
public class CronJobUtils implements IJobBaseConstants {
   
	/**
	 * Returns a bean with every cron field filled for the chosen jobType; if jobType matches none
	 * of the five repeat constants, all cron fields stay null and only start time and type id are
	 * set. triggerName is not read here, and baseJobForm is only dereferenced for weekly, monthly
	 * and yearly types.
	 */
	public static StiTriggerCronBean constructCronTriggerBean(Date startDate,String triggerName,int jobType,IBaseJobForm baseJobForm){
		StiTriggerCronBean simpleTrigger = new StiTriggerCronBean();
		// The deprecated Date getters read the fields in the JVM's default time zone, so the cron
		// time of day follows that zone.
		int day =startDate.getDate();
        int hour = startDate.getHours();
        int min = startDate.getMinutes();
        int sec = startDate.getSeconds();
        
        String sec1 = null;
        String min1 = null;
        String hours1 = null;
        String daysOfMonth1 = null;
        String month1 = null;
        String day1 = null;
        String year1 = null;
	
	  // One-time run pins every field, for example 14:05:30 on day 9 of March gives seconds 30,
	  // minutes 5, hours 14, day-of-month 9, month 3 and day-of-week '?', plus the start year.
	  if(JobConstants.REPEAT_TRIGGER_IN_EXECUTEONCE==jobType){
          hours1 = StringUtils.convetToString(hour);
          sec1   = StringUtils.convetToString(sec);
          min1  = StringUtils.convetToString(min);
          Calendar endDate = Calendar.getInstance();
          endDate.setTime(startDate);
          // Calendar.MONTH counts from 0, so adding 1 gives the 1 to 12 month number that cron
          // expects.
          month1 = StringUtils.convetToString(endDate.get(Calendar.MONTH)+1);
          year1  = StringUtils.convetToString(endDate.get(Calendar.YEAR));    
          // Cron does not allow both day fields to be specific at once, so '?' marks day-of-week
          // as unspecified while day-of-month carries the value.
          day1   = "?";
          daysOfMonth1 = StringUtils.convetToString(day);
	  }else if(JobConstants.REPEAT_TRIGGER_IN_DAILY==jobType){	
	         
	         hours1 = StringUtils.convetToString(hour);
	         sec1   = StringUtils.convetToString(sec);
	         min1  = StringUtils.convetToString(min);
	         year1 = null;
	       
	         Calendar endDate = Calendar.getInstance();
	         endDate.setTime(startDate);
	         month1 = "*";
	         // Daily here means every weekday: any month, Monday through Friday, with day-of-month
	         // left unspecified.
	         day1   = "MON-FRI";
	         daysOfMonth1 = "?";
           }else if(JobConstants.REPEAT_TRIGGER_IN_WEEKLY==jobType){
	         hours1 = StringUtils.convetToString(hour);
	         sec1   = StringUtils.convetToString(sec);
	         min1  = StringUtils.convetToString(min);
	         year1 = null;
	         Calendar endDate = Calendar.getInstance();
	         endDate.setTime(startDate);
	         month1 = "*";
	         // Each day ticked on the form adds its cron name. Every day after Sunday is prefixed
	         // with a comma, so ticking Sunday and Wednesday gives "SUN,WED".
	         day1   = "";        
	         if(baseJobForm.getAbsoluteWeeklyPatternSunday()!=null && baseJobForm.getAbsoluteWeeklyPatternSunday().trim().length()>0)
	        	 day1= day1+"SUN";
	         if(baseJobForm.getAbsoluteWeeklyPatternMonday()!=null && baseJobForm.getAbsoluteWeeklyPatternMonday().trim().length()>0)
	        	 day1= day1+","+"MON";
	         if(baseJobForm.getAbsoluteWeeklyPatternTuesday()!=null && baseJobForm.getAbsoluteWeeklyPatternTuesday().trim().length()>0)
	        	 day1= day1+","+"TUE";
	         if(baseJobForm.getAbsoluteWeeklyPatternWednesday()!=null && baseJobForm.getAbsoluteWeeklyPatternWednesday().trim().length()>0)
	        	 day1= day1+","+"WED";
	         if(baseJobForm.getAbsoluteWeeklyPatternThursday()!=null && baseJobForm.getAbsoluteWeeklyPatternThursday().trim().length()>0)
	        	 day1= day1+","+"THU";
	         if(baseJobForm.getAbsoluteWeeklyPatternFriday()!=null && baseJobForm.getAbsoluteWeeklyPatternFriday().trim().length()>0)
	        	 day1= day1+","+"FRI";
	         if(baseJobForm.getAbsoluteWeeklyPatternSaturday()!=null && baseJobForm.getAbsoluteWeeklyPatternSaturday().trim().length()>0)
	        	 day1= day1+","+"SAT";         
	         // When Sunday is not ticked the list starts with a comma, for example ",MON,FRI", so
	         // the leading comma is cut to give "MON,FRI". If no day is ticked the field stays
	         // empty.
	         if(day1.startsWith(","))
	        	 day1 = day1.substring(1);
	         daysOfMonth1 = "?";
          }else if(JobConstants.REPEAT_TRIGGER_IN_MONTHLY==jobType){
	         hours1 = StringUtils.convetToString(hour);
	         sec1   = StringUtils.convetToString(sec);
	         min1  = StringUtils.convetToString(min);
	         year1 = null;
	         month1 = "*";
	         String absoluteMonthlyPattern = baseJobForm.getAbsoluteMonthlyPattern();
	         // With a null or unrecognised pattern, day-of-month and day-of-week remain null.
	         if(absoluteMonthlyPattern!=null){
		         	if(absoluteMonthlyPattern.trim().equalsIgnoreCase("selectedAbsoluteMonthlyPatternEveryDay")){
		         		day1 = "?";   
		         		// Fixed day of every month: the form's interval text is used as the
		         		// day-of-month value after trimming, and day-of-week is unspecified.
		         		daysOfMonth1 = baseJobForm.getAbsoluteMonthlyDayInterval().trim();         		
		         	}else if(absoluteMonthlyPattern.trim().equalsIgnoreCase("selectedAbsoluteMonthlyPatternEveryMonth")){
		         		daysOfMonth1 = "?"; 
		         		// Parse failures are swallowed, leaving weekType at 0, so a blank or
		         		// non-numeric week choice yields no suffix.
		         		int weekType = 0;
		         		String weekTypeInStr = "";
		         		try {
							weekType = Integer.parseInt(baseJobForm.getAbsoluteMonthlyWeekType().trim());
						}catch (Exception e) {
						}
		         		// Maps the week choice to a cron suffix: '#1' to '#4' select the nth such
		         		// weekday in the month and 'L' the last one. An unmatched value leaves the
		         		// suffix empty.
		         		if(weekType>0){
		         			if(weekType==JobConstants.CRON_WEEK_TYPE_FIRST){
		         				weekTypeInStr = "#1";		         				
		         			}else if(weekType==JobConstants.CRON_WEEK_TYPE_SECOND){
		         				weekTypeInStr = "#2";		         						         			
		         			}else if(weekType==JobConstants.CRON_WEEK_TYPE_THIRD){
		         				weekTypeInStr = "#3";		         				
		         			}else if(weekType==JobConstants.CRON_WEEK_TYPE_FOURTH){
		         				weekTypeInStr = "#4";		         				
		         			}else if(weekType==JobConstants.CRON_WEEK_TYPE_LAST){
		         				weekTypeInStr = "L";		         				
		         			}else {
		         				weekTypeInStr = "";		         				
		         			}
		         		}
		         		int day2 = 0;
		         		try {
		         			day2 = Integer.parseInt(baseJobForm.getAbsoluteMonthlyDayType().trim());
						} catch (Exception e) {
							
						}
		         		// Only a positive parsed day sets day-of-week. With Tuesday and the third
		         		// week this gives "3#3"; with an unmatched day constant the helper returns
		         		// null.
		         		if(day2>0){
		         			day1 = getCronDayOfWeekDay(day2, weekTypeInStr.trim());
		         		}         		
		         	}	         	
	         }
	         
	      }else if(JobConstants.REPEAT_TRIGGER_IN_YEARLY==jobType){
	          hours1 = StringUtils.convetToString(hour);
	          sec1   = StringUtils.convetToString(sec);
	          min1  = StringUtils.convetToString(min);
	          year1 = null;
	          String absoluteYearlyPattern = baseJobForm.getAbsoluteYearlyPattern();
	         if(absoluteYearlyPattern!=null)
	          if(absoluteYearlyPattern.trim().equalsIgnoreCase("selectedAbsoluteYearlyPattern")){
	        	   // Fixed month and day each year. When the month choice does not parse or is not
	        	   // positive, month stays null, and the day-of-month text is taken from the form
	        	   // without trimming.
	        	   day1 = "?";
	        	   int type = 0;
	        	   try {
					  type = Integer.parseInt(baseJobForm.getAbsoluteYearlyMonthType().trim());
				   }catch (Exception e) {
				   }
	        	   if(type>0)
	        	     month1 = getCronSpecificMonth(type);
	        	   daysOfMonth1 = baseJobForm.getAbsoluteYearlyDayInterval();
	           }else if(absoluteYearlyPattern.trim().equalsIgnoreCase("selectedAbsoluteYearlyPatternEveryMonthDay")){
	        	   // Nth weekday of a chosen month each year: the same week-suffix and weekday
	        	   // mapping as the monthly branch, plus a month name from getCronSpecificMonth.
	        	   daysOfMonth1 = "?";
	        	   int type = 0;
	        	   int weekType = 0;
	        	   int dayType = 0;
	        	   try {
					  type = Integer.parseInt(baseJobForm.getAbsoluteYearlyMonthlyMonthType().trim());
				  }catch (Exception e) {
				  }
	        	   try {
						  dayType = Integer.parseInt(baseJobForm.getAbsoluteYearlyMonthlyDayType().trim());
				   }catch (Exception e) {
				   }
	        	   String weekTypeInStr = "";
	        	   try {
	        		   weekType = Integer.parseInt(baseJobForm.getAbsoluteYearlyMonthlyWeekType().trim());
	        	   }catch (Exception e) {
	        	   }
	        	   if(weekType>0){
		         			if(weekType==JobConstants.CRON_WEEK_TYPE_FIRST){
		         				weekTypeInStr = "#1";		         				
		         			}else if(weekType==JobConstants.CRON_WEEK_TYPE_SECOND){
		         				weekTypeInStr = "#2";		         						         			
		         			}else if(weekType==JobConstants.CRON_WEEK_TYPE_THIRD){
		         				weekTypeInStr = "#3";		         				
		         			}else if(weekType==JobConstants.CRON_WEEK_TYPE_FOURTH){
		         				weekTypeInStr = "#4";		         				
		         			}else if(weekType==JobConstants.CRON_WEEK_TYPE_LAST){
		         				weekTypeInStr = "L";		         				
		         			}else {
		         				weekTypeInStr = "";		         				
		         			}
		         		}
	        	     if(dayType>0){
	        	    	 day1 = getCronDayOfWeekDay(dayType, weekTypeInStr.trim());
	        	     }
	        	     // Month is only replaced when the parsed month type is positive, otherwise it
	        	     // stays null.
	        	     if(type>0)
     	        	 month1 = getCronSpecificMonth(type);
	           }
	          }
	       // All branches meet here, and each cron field is copied to the bean as computed,
	       // including nulls.
	       simpleTrigger.setStartTime(startDate);
		   simpleTrigger.setCronTypeId(jobType);
		   simpleTrigger.setSeconds(sec1);
		   simpleTrigger.setMinutes(min1);
		   simpleTrigger.setHours(hours1);
		   simpleTrigger.setDayOfMonth(daysOfMonth1);
		   simpleTrigger.setMonth(month1);
		   simpleTrigger.setDayOfWeek(day1);
		   // Only the one-time branch computes a year, so repeating triggers leave the bean's year
		   // untouched.
		   if(year1!=null&&year1.trim().length()>0)
			  simpleTrigger.setYear(year1);
		return simpleTrigger;
	}
	
	/**
	 * Maps a month constant to its three-letter cron name, for example the March constant to
	 * "MAR". A non-positive or unmatched value returns null.
	 */
	private static String getCronSpecificMonth(int type){
		String s = null;
		if(type>0){   
          if(type==JobConstants.CRON_MONTH_TYPE_JAN){
			 s = "JAN";
		  } else if(type==JobConstants.CRON_MONTH_TYPE_FEB){
			s = "FEB";		  
		  
		}else if(type==JobConstants.CRON_MONTH_TYPE_MAR){
		    s = "MAR";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_APR){
			s = "APR";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_MAY){
		    s = "MAY";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_JUN){
		    s = "JUN";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_JUL){
			s = "JUL";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_AUG){
			s = "AUG";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_SEP){
			s = "SEP";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_OCT){
		    s = "OCT";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_NOV){
		    s = "NOV";	
		    
		}else if(type==JobConstants.CRON_MONTH_TYPE_DEC){
			s = "DEC";	
		    
		}
		}
		return s;
	}
	
	/**
	 * Inverse of getCronDayOfWeekDay: turns a cron weekday digit, 1 for Sunday through 7 for
	 * Saturday, into the matching day constant as a string. Any other number returns null.
	 */
	private static String getCronSpecificWeekDay(int dayType){
		switch(dayType)
		{
		   case 1:
			   return ""+JobConstants.CRON_DAY_TYPE_SUNDAY;
		   case 2:
			   return ""+JobConstants.CRON_DAY_TYPE_MONDAY;
		   case 3:
			   return ""+JobConstants.CRON_DAY_TYPE_TUESDAY;
		   case 4:
			   return ""+JobConstants.CRON_DAY_TYPE_WEDNESDAY;			 
		   case 5:
			   return ""+JobConstants.CRON_DAY_TYPE_THURSDAY;
		   case 6:
			   return ""+JobConstants.CRON_DAY_TYPE_FRIDAY;
		   case 7:
			   return ""+JobConstants.CRON_DAY_TYPE_SATURDAY;
		   default:
			   return null;
		}
	}
	
	/**
	 * Emits the cron weekday digit, Sunday as 1 through Saturday as 7, followed by the given
	 * suffix. The Monday constant with "#2" gives "2#2" and with "L" gives "2L". An unmatched
	 * constant returns null.
	 */
	private static String getCronDayOfWeekDay(int dayType,String weekTypeInstr){
		String s = null;
		if(dayType==JobConstants.CRON_DAY_TYPE_SUNDAY){
			s = "1"+weekTypeInstr;
		}else if(dayType==JobConstants.CRON_DAY_TYPE_MONDAY){
			s = "2"+weekTypeInstr;
		}else if(dayType==JobConstants.CRON_DAY_TYPE_TUESDAY){
			s = "3"+weekTypeInstr;
		}else if(dayType==JobConstants.CRON_DAY_TYPE_WEDNESDAY){
			s = "4"+weekTypeInstr;			 
		}else if(dayType==JobConstants.CRON_DAY_TYPE_THURSDAY){
			s = "5"+weekTypeInstr;	
		}else if(dayType==JobConstants.CRON_DAY_TYPE_FRIDAY){
			s = "6"+weekTypeInstr;	
		}else if(dayType==JobConstants.CRON_DAY_TYPE_SATURDAY){
			s = "7"+weekTypeInstr;	
		}
		return s;
	}
		    

	/**
	 * Builds an interval trigger bean: option becomes the interval and isSimple the consider-date
	 * flag. repeatCount is not stored on the bean.
	 */
	public static StiTriggerBean createSimpleTrigger(String trigger, int option, Date time, int repeatCount,boolean isSimple){
	    	   StiTriggerBean simpleTrigger = new StiTriggerBean();
	    	   simpleTrigger.setConsiderDate(isSimple);
	    	   simpleTrigger.setInterval(option);
	    	   simpleTrigger.setName(trigger);
	    	   simpleTrigger.setStartTime(time);
	    	   return simpleTrigger;
	    }
	 	 
		/**
		 * Reverses the '#n' and 'L' suffixes from constructCronTriggerBean into week-type
		 * constants as strings, case-insensitively, so "l" also maps to the last week. Unmatched
		 * input gives "-1".
		 */
		public static String decodeCronWeekType(String weekTypeInStr){
			if(StringUtils.isNull(weekTypeInStr)==false){
					if("1".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_WEEK_TYPE_FIRST+"";					
					}else if("2".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_WEEK_TYPE_SECOND+"";						         			
					}else if("3".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_WEEK_TYPE_THIRD+"";					
					}else if("4".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_WEEK_TYPE_FOURTH+"";					
					}else if("L".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_WEEK_TYPE_LAST+"";					
					}						
		    }
			return "-1";
	    }
	 
		
		/**
		 * Reverses getCronSpecificMonth: a three-letter month name, in any case, becomes its month
		 * constant as a string; anything else gives "-1".
		 */
		public static String decodeCronMonthType(String weekTypeInStr){
			if(StringUtils.isNull(weekTypeInStr)==false){
					if("JAN".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_JAN+"";					
					}else if("FEB".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_FEB+"";						         			
					}else if("MAR".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_MAR+"";					
					}else if("APR".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_APR+"";					
					}else if("MAY".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_MAY+"";					
					}else if("JUN".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_JUN+"";					
					}else if("JUL".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_JUL+"";					
					}else if("AUG".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_AUG+"";					
					}else if("SEP".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_SEP+"";					
					}else if("OCT".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_OCT+"";					
					}else if("NOV".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_NOV+"";					
					}else if("DEC".equalsIgnoreCase(weekTypeInStr)){
						return JobConstants.CRON_MONTH_TYPE_DEC+"";					
					}							
		    }
			return "-1";
	}
		
		
		/**
		 * Refills the monthly or yearly weekday fields of the form from a cron day-of-week value;
		 * any other triggerType sets nothing. Only the first comma-separated entry is examined,
		 * and a null day-of-week leaves the form unchanged.
		 */
		public static void decodeAbsoluteDayOfWeek(IBaseJobForm baseSheduleForm,String triggerType,StiTriggerCronBean cronTrigger){		
			String dayNumber = cronTrigger.getDayOfWeek();
			String[] d = null;
			if(dayNumber!=null){
				 d =  dayNumber.split(",");			 
			}
			String s = null;
			if(d!=null){
				s = d[0];
			}
			String[] daysAndWeek = null;
			if(s!=null){
			 daysAndWeek = s.split("#");
			 // Pads to two elements so daysAndWeek[1] can always be read. For "2#3" it holds "2"
			 // and "3"; for a bare "2" the week token is null.
			 if(daysAndWeek.length==1)
				 daysAndWeek = new String[]{daysAndWeek[0], null};
			}
				
				// Sunday and Saturday are decoded only when the field holds a single entry,
				// whereas Monday to Friday below are taken from the first entry even in a list.
				if(daysAndWeek!=null && daysAndWeek[0].equalsIgnoreCase("1") && d.length==1){
							if(triggerType.equalsIgnoreCase("monthly")){
									baseSheduleForm.setAbsoluteMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
									baseSheduleForm.setAbsoluteMonthlyDayType(JobConstants.CRON_DAY_TYPE_SUNDAY+"");	
							}else if(triggerType.equalsIgnoreCase("yearly")){
									baseSheduleForm.setAbsoluteYearlyMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
									baseSheduleForm.setAbsoluteYearlyMonthlyDayType(JobConstants.CRON_DAY_TYPE_SUNDAY+"");		
							}
				}
				// The remaining blocks each match one digit exactly, so an entry such as "6L"
				// matches none of them and is handled by the 'L' block at the end.
				if(daysAndWeek!=null && daysAndWeek[0].equalsIgnoreCase("2")){
					if(triggerType.equalsIgnoreCase("monthly")){
							baseSheduleForm.setAbsoluteMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
							baseSheduleForm.setAbsoluteMonthlyDayType(JobConstants.CRON_DAY_TYPE_MONDAY+"");
					}else if(triggerType.equalsIgnoreCase("yearly")){
							baseSheduleForm.setAbsoluteYearlyMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
							baseSheduleForm.setAbsoluteYearlyMonthlyDayType(JobConstants.CRON_DAY_TYPE_MONDAY+"");
					}
				}
	
				if(daysAndWeek!=null && daysAndWeek[0].equalsIgnoreCase("3")){
					if(triggerType.equalsIgnoreCase("monthly")){
						baseSheduleForm.setAbsoluteMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteMonthlyDayType(JobConstants.CRON_DAY_TYPE_TUESDAY+"");		
					}else if(triggerType.equalsIgnoreCase("yearly")){
						baseSheduleForm.setAbsoluteYearlyMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteYearlyMonthlyDayType(JobConstants.CRON_DAY_TYPE_TUESDAY+"");		
					}
				}
	
				if(daysAndWeek!=null && daysAndWeek[0].equalsIgnoreCase("4")){
					if(triggerType.equalsIgnoreCase("monthly")){
						baseSheduleForm.setAbsoluteMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteMonthlyDayType(JobConstants.CRON_DAY_TYPE_WEDNESDAY+"");
					}else if(triggerType.equalsIgnoreCase("yearly")){
						baseSheduleForm.setAbsoluteYearlyMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteYearlyMonthlyDayType(JobConstants.CRON_DAY_TYPE_WEDNESDAY+"");
					}
				}
	
				if(daysAndWeek!=null && daysAndWeek[0].equalsIgnoreCase("5")){
					if(triggerType.equalsIgnoreCase("monthly")){
						baseSheduleForm.setAbsoluteMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteMonthlyDayType(JobConstants.CRON_DAY_TYPE_THURSDAY+"");
					}else if(triggerType.equalsIgnoreCase("yearly")){			
						baseSheduleForm.setAbsoluteYearlyMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteYearlyMonthlyDayType(JobConstants.CRON_DAY_TYPE_THURSDAY+"");
					}
				}
			
				if(daysAndWeek!=null && daysAndWeek[0].equalsIgnoreCase("6")){
					if(triggerType.equalsIgnoreCase("monthly")){
						baseSheduleForm.setAbsoluteMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteMonthlyDayType(JobConstants.CRON_DAY_TYPE_FRIDAY+"");		
					}else if(triggerType.equalsIgnoreCase("yearly")){				
						baseSheduleForm.setAbsoluteYearlyMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteYearlyMonthlyDayType(JobConstants.CRON_DAY_TYPE_FRIDAY+"");		
					}
				}	

				if(daysAndWeek!=null && daysAndWeek[0].equalsIgnoreCase("7") && d.length==1){
					if(triggerType.equalsIgnoreCase("monthly")){
						baseSheduleForm.setAbsoluteMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));	
						baseSheduleForm.setAbsoluteMonthlyDayType(JobConstants.CRON_DAY_TYPE_SATURDAY+"");		
					}else if(triggerType.equalsIgnoreCase("yearly")){					
						baseSheduleForm.setAbsoluteYearlyMonthlyWeekType(CronJobUtils.decodeCronWeekType(daysAndWeek[1]));
						baseSheduleForm.setAbsoluteYearlyMonthlyDayType(JobConstants.CRON_DAY_TYPE_SATURDAY+"");
					}
				}
						
				// a day number followed by L (e.g. "6L") means the last such weekday of the month
				if(daysAndWeek!=null && daysAndWeek[0].contains("L")){
					// Splitting "6L" on 'L' leaves "6", which getCronSpecificWeekDay maps to the
					// Friday constant, while the week type is set to the last-week constant. A
					// bare "L" leaves no digits, so dayType stays null before StringUtils.getInt
					// is applied.
					String dayType = null;
					if(daysAndWeek[0].length()>0){
						 String[] data  = daysAndWeek[0].split("L");
						 if(data!=null && data.length>0)
							 dayType = data[0];
						 if(triggerType.equalsIgnoreCase("monthly")){
								baseSheduleForm.setAbsoluteMonthlyWeekType(CronJobUtils.decodeCronWeekType("L"));						
								baseSheduleForm.setAbsoluteMonthlyDayType(CronJobUtils.getCronSpecificWeekDay(StringUtils.getInt(dayType)));
						  }else if(triggerType.equalsIgnoreCase("yearly")){
								baseSheduleForm.setAbsoluteYearlyMonthlyWeekType(CronJobUtils.decodeCronWeekType("L"));
								baseSheduleForm.setAbsoluteYearlyMonthlyDayType(CronJobUtils.getCronSpecificWeekDay(StringUtils.getInt(dayType)));
						   }
					}				
				}
 		}
	
}
