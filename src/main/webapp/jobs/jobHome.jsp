<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List, com.dalrario.magma.job.JobConstants, com.dalrario.magma.job.bean.StiJobBean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- The home page of the schedulers: the jobs of each type (session lists of ConfigureJobSchdAction.view)
     with view, edit, delete and add. --%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Job scheduling</title></head>
<body>
<h1>Job scheduling</h1>
<%@ include file="_messages.jspf" %>
<p><a href="<%= request.getContextPath() %>/configureJobSchd.do?operation=view">Refresh the job lists</a>
| <a href="<%= request.getContextPath() %>/startStopJob.do?operation=list">Start / stop jobs</a></p>
<%
	Object[][] types = {
		{"Ecosystem jobs", new Integer(JobConstants.JOB_TYPE_ECOSYSTEM), JobConstants.ALL_ECOSYSTEM_JOBS, "selEcoSystem1"},
		{"PI data extractor jobs", new Integer(JobConstants.JOB_TYPE_PIDATAEXTRACTOR), JobConstants.ALL_PIDATA_JOBS, "selPIDataExtractor"},
		{"File clean-up jobs", new Integer(JobConstants.JOB_TYPE_FILECLEANUP), JobConstants.ALL_FILECLEANUP_JOBS, "selFileCleanUpTimer"},
		{"URL extractor jobs", new Integer(JobConstants.JOB_TYPE_URLEXTRACTOR), JobConstants.ALL_URLEXTRACTOR_JOBS, "selUrlExtractor"},
		{"Custom jobs", new Integer(JobConstants.JOB_TYPE_CUSTOM), JobConstants.ALL_CUSTOMJOBS_JOBS, "selCustomTimer"},
		{"Clear cache jobs", new Integer(JobConstants.JOB_TYPE_CLEAR_CACHE), JobConstants.ALL_CLEARCACHE_JOBS, "selClearCache"}};
	for (int t = 0; t < types.length; t++) {
		List jobs = (List) session.getAttribute((String) types[t][2]);
%>
<form action="<%= request.getContextPath() %>/configureJobSchd.do" method="post">
<h2><%= types[t][0] %></h2>
<input type="hidden" name="jobsType" value="<%= types[t][1] %>">
<input type="hidden" name="action" value="view">
<% if (jobs != null && jobs.size() > 0) { %>
<select name="<%= types[t][3] %>">
<% for (int i = 0; i < jobs.size(); i++) { StiJobBean job = (StiJobBean) jobs.get(i); %>
<option value="<%= job.getId() %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(job.getName()) %></option>
<% } %>
</select>
<button type="submit" name="operation" value="view">View</button>
<button type="submit" name="operation" value="edit">Edit</button>
<button type="submit" name="operation" value="delete">Delete</button>
<% } else { %>
<span>No job.</span>
<% } %>
<button type="submit" name="operation" value="add">Add a job</button>
</form>
<% } %>
</body>
</html>
