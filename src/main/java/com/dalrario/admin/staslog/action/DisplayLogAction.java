/*
 * Pages through StasLog records. onLoad only supplies the distinct severity values for the filter.
 * displayLogs reads the date range and severity from DisplayLogForm, fetches matching rows through
 * StasLogDBUtils, and cuts out one page sized by the pageSize value from the datasource
 * properties. Both methods put the severity list on the request and forward to success.
 */
package com.dalrario.admin.staslog.action;

import com.obrerex.magma.config.utils.MagmaDBUtils;
import com.obrerex.util.Logger;
import com.obrerex.util.StringUtils;
import com.dalrario.admin.server.util.PropertyFileUtils;
import com.dalrario.admin.staslog.form.DisplayLogForm;
import com.dalrario.admin.staslog.util.StasLogDBUtils;
import com.dalrario.web.common.action.BaseAction;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class DisplayLogAction extends BaseAction {
	
	private static final String SUCCESS = "success";
	
	public static String DATE_FORMAT = "yyyy-MM-dd";
	private static final String RESULTSET = "resultset";
	private static final String SEVERITY_LIST = "severityList";
	
	
	public DisplayLogAction() {
		super();
	}
	
	/**
	 * 
	 * @param mapping
	 * @param form
	 * @param request
	 * @param response
	 * @return
	 */
	public ActionForward onLoad(ActionMapping mapping, ActionForm form,HttpServletRequest request, HttpServletResponse response) {

		if (Logger.isInfoEnabled(DisplayLogAction.class)) {
			Logger.info("Enter to DisplayLogAction: ActionForward onLoad()", DisplayLogAction.class);
		}
		
		request.setAttribute(SEVERITY_LIST, StasLogDBUtils.getStaslogSeverity());
		
		return mapping.findForward(SUCCESS);
	}
	
	
	public ActionForward displayLogs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) throws Exception {
		
		if (Logger.isInfoEnabled(DisplayLogAction.class)) {
			Logger.info("Enter to DisplayLogAction: ActionForward displayLogs()", DisplayLogAction.class);
		}
		
		DisplayLogForm resultBean = (DisplayLogForm) form;
		
		String startDate = resultBean.getStartDate();
		String endDate = resultBean.getEndDate();
		String severity= resultBean.getSeverity();
		// An empty start date takes the end date, so giving a single date searches that one day.
		if(StringUtils.isNull(startDate)) {
			startDate = endDate;
		}
		List stasLogResult = StasLogDBUtils.getStaslogResult(startDate, endDate, severity);
		// A null result, which StasLogDBUtils returns for missing inputs, counts as zero records.
		int numOfRecords = stasLogResult != null ? stasLogResult.size() : 0;
		if(numOfRecords == 0) {
			Logger.info("No Records Found", DisplayLogAction.class);
		}
		int PAGESIZE = StringUtils.getInt(PropertyFileUtils.getDatasourceProperties().get("pageSize"));
		// The page count rounds up, and a requested page past the end is pulled back to the last
		// one: 45 records at pageSize 20 give 3 pages, so page 5 becomes 3. With no records the
		// page count is 0.
		int noOfPages = (int) Math.ceil((double)numOfRecords / PAGESIZE);
		resultBean.setTotalNoOfPages(noOfPages+"");
		if(resultBean.getPageNo() > noOfPages) {
			resultBean.setPageNo(noOfPages);
		}
		// The clamped page number is the one used both for the sublist and in the form returned to
		// the page.
		List resultset = MagmaDBUtils.getConfiguredSubListDtls(stasLogResult, PAGESIZE, noOfPages, resultBean.getPageNo());
		request.setAttribute(SEVERITY_LIST, StasLogDBUtils.getStaslogSeverity());
		request.setAttribute(RESULTSET,resultset);
		request.setAttribute("resultBean",resultBean);
		return mapping.findForward(SUCCESS);
	}	
}
