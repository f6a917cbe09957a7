package com.obrerex.magma.jobs.forms;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * Struts form for a custom timer job. It adds to the schedule fields of BaseJobForm a task name,
 * five parameter fields, five value fields, a parameter-value map and a common-job flag. Struts
 * fills these from request parameters by property name, so renaming a getter or setter changes
 * which request field it binds to.
 */
public class CustomTimerForm extends BaseJobForm{

	private static final long serialVersionUID = -4677039576185530719L;
	private String timerTask;
	private String timerParameter1;
	private String timerParameter2;
	private String timerParameter3;
	private String timerParameter4;	
	private String timerParameter5;
	/**
	 * The value fields are separate properties. Nothing in this class ties timerValueN to
	 * timerParameterN or requires both to be present.
	 */
	private String timerValue1;
	private String timerValue2;
	private String timerValue3;
	private String timerValue4;
	private String timerValue5;
	/**
	 * Kept as one String; this class never parses or splits it.
	 */
	private String timerParameterValueMap;
	private String commonJobFlag;
	
	/**
	 * @return the timerParameter1
	 */
	public String getTimerParameter1() {
		return timerParameter1;
	}

	/**
	 * @param timerParameter1 the timerParameter1 to set
	 */
	public void setTimerParameter1(String timerParameter1) {
		this.timerParameter1 = timerParameter1;
	}

	/**
	 * @return the timerParameter2
	 */
	public String getTimerParameter2() {
		return timerParameter2;
	}

	/**
	 * @param timerParameter2 the timerParameter2 to set
	 */
	public void setTimerParameter2(String timerParameter2) {
		this.timerParameter2 = timerParameter2;
	}

	/**
	 * @return the timerParameter3
	 */
	public String getTimerParameter3() {
		return timerParameter3;
	}

	/**
	 * @param timerParameter3 the timerParameter3 to set
	 */
	public void setTimerParameter3(String timerParameter3) {
		this.timerParameter3 = timerParameter3;
	}

	/**
	 * @return the timerParameter4
	 */
	public String getTimerParameter4() {
		return timerParameter4;
	}

	/**
	 * @param timerParameter4 the timerParameter4 to set
	 */
	public void setTimerParameter4(String timerParameter4) {
		this.timerParameter4 = timerParameter4;
	}

	/**
	 * @return the timerParameter5
	 */
	public String getTimerParameter5() {
		return timerParameter5;
	}

	/**
	 * @param timerParameter5 the timerParameter5 to set
	 */
	public void setTimerParameter5(String timerParameter5) {
		this.timerParameter5 = timerParameter5;
	}

	/**
	 * @return the timerValue1
	 */
	public String getTimerValue1() {
		return timerValue1;
	}

	/**
	 * @param timerValue1 the timerValue1 to set
	 */
	public void setTimerValue1(String timerValue1) {
		this.timerValue1 = timerValue1;
	}

	/**
	 * @return the timerValue2
	 */
	public String getTimerValue2() {
		return timerValue2;
	}

	/**
	 * @param timerValue2 the timerValue2 to set
	 */
	public void setTimerValue2(String timerValue2) {
		this.timerValue2 = timerValue2;
	}

	/**
	 * @return the timerValue3
	 */
	public String getTimerValue3() {
		return timerValue3;
	}

	/**
	 * @param timerValue3 the timerValue3 to set
	 */
	public void setTimerValue3(String timerValue3) {
		this.timerValue3 = timerValue3;
	}

	/**
	 * @return the timerValue4
	 */
	public String getTimerValue4() {
		return timerValue4;
	}

	/**
	 * @param timerValue4 the timerValue4 to set
	 */
	public void setTimerValue4(String timerValue4) {
		this.timerValue4 = timerValue4;
	}

	/**
	 * @return the timerValue5
	 */
	public String getTimerValue5() {
		return timerValue5;
	}

	/**
	 * @param timerValue5 the timerValue5 to set
	 */
	public void setTimerValue5(String timerValue5) {
		this.timerValue5 = timerValue5;
	}

	

	
	/**
	 * Returning null tells Struts there are no errors, so every submitted timer field is accepted
	 * as is.
	 */
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		
		return null;
	}
	
	/**
	 * Empty, so no field is cleared before Struts populates the form. A reused form instance keeps
	 * earlier values for any field the next request leaves out.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
	}


	/**
	 * @return the timerTask
	 */
	public String getTimerTask() {
		return timerTask;
	}

	/**
	 * @param timerTask the timerTask to set
	 */
	public void setTimerTask(String timerTask) {
		this.timerTask = timerTask;
	}

	/**
	 * @return the timerParameterValueMap
	 */
	public String getTimerParameterValueMap() {
		return timerParameterValueMap;
	}

	/**
	 * @param timerParameterValueMap the timerParameterValueMap to set
	 */
	public void setTimerParameterValueMap(String timerParameterValueMap) {
		this.timerParameterValueMap = timerParameterValueMap;
	}
	
	/**
	 * @return the commonJobFlag
	 */
	public String getCommonJobFlag() {
		return commonJobFlag;
	}

	/**
	 * @param commonJobFlag the commonJobFlag to set
	 */
	public void setCommonJobFlag(String commonJobFlag) {
		this.commonJobFlag = commonJobFlag;
	}

}
