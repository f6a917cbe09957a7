<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List, com.dalrario.magma.job.bean.JobMonitorBean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- Starting and stopping the scheduled jobs (StartStopJobAction): the running, stopped, misfired,
     disabled and in-process jobs of the job monitor, each with the operations that apply to it. --%>
<%!
	private static final String[][] LISTS = {
		{"runningJobs", "Running jobs", "processJobStop:Stop,processDisableJob:Disable"},
		{"stoppedJobs", "Stopped jobs", "processJobStart:Start,processDisableJob:Disable"},
		{"misFiredJobs", "Misfired jobs", "processJobStart:Start,processJobStop:Stop,processDisableJob:Disable"},
		{"disabledJobs", "Disabled jobs", "processEnableJob:Enable"},
		{"inProcessJobs", "Jobs in process", ""}};
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Start and stop jobs</title></head>
<body>
<h1>Start and stop jobs</h1>
<p><a href="<%= request.getContextPath() %>/startStopJob.do?operation=list">Refresh</a>
| <a href="<%= request.getContextPath() %>/startStopJob.do?operation=back">Back to the jobs</a></p>
<%
	for (int l = 0; l < LISTS.length; l++) {
		List jobs = (List) request.getAttribute(LISTS[l][0]);
%>
<h2><%= LISTS[l][1] %></h2>
<% if (jobs == null || jobs.isEmpty()) { %>
<p>None.</p>
<% } else { %>
<table id="<%= LISTS[l][0] %>">
<tr><th>Job</th><th>Previous run</th><th>Current run</th><th>Next run</th><th>Failure</th><th></th></tr>
<% for (int i = 0; i < jobs.size(); i++) {
	Object item = jobs.get(i);
	JobMonitorBean job = item instanceof JobMonitorBean ? (JobMonitorBean) item : null;
	String name = job == null ? String.valueOf(item) : job.getJobName(); %>
<tr><td class="jobName"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %></td>
<td><%= job == null || job.getPrevExecutionTime() == null ? "" : job.getPrevExecutionTime() %></td>
<td><%= job == null || job.getCurrentExecutionTime() == null ? "" : job.getCurrentExecutionTime() %></td>
<td><%= job == null || job.getNextExecutionTime() == null ? "" : job.getNextExecutionTime() %></td>
<td><%= job == null || job.getFailedReason() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(job.getFailedReason()) %></td>
<td>
<% String[] operations = LISTS[l][2].length() == 0 ? new String[0] : LISTS[l][2].split(",");
	for (int o = 0; o < operations.length; o++) { String[] operation = operations[o].split(":"); %>
<form action="<%= request.getContextPath() %>/startStopJob.do" method="post" style="display:inline">
<input type="hidden" name="jobName" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %>">
<button type="submit" name="operation" value="<%= operation[0] %>"><%= operation[1] %></button>
</form>
<% } %>
</td></tr>
<% } %>
</table>
<% } %>
<% } %>
</body>
</html>
