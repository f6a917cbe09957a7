<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dalrario.magma.job.JobConstants, com.obrerex.magma.jobs.forms.CustomTimerForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- A custom job (CustomTimerAction): shown, edited (onUpdateCustomTimer) or deleted. --%>
<%
	String mode = (String) request.getAttribute("mode");
	CustomTimerForm jobForm = (CustomTimerForm) request.getAttribute("customTimerForm");
	String commonJobFlag = jobForm == null ? null : jobForm.getCommonJobFlag();
	int jobsType = JobConstants.JOB_TYPE_CUSTOM;
	String selParam = "selCustomTimer";
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Custom job</title></head>
<body>
<h1>Custom job</h1>
<%@ include file="_messages.jspf" %>
<html:form action="/customTimerJob" method="post">
<input type="hidden" name="operation" value="onUpdateCustomTimer">
<%@ include file="_jobHeader.jspf" %>
<%@ include file="_schedule.jspf" %>
<fieldset><legend>Custom job</legend>
<p>Task class: <html:text property="timerTask" size="60"/></p>
<p>Parameters (name=value;name=value): <html:textarea property="timerParameterValueMap" rows="3" cols="60"/></p>
</fieldset>
<% if (mode == null || mode.length() == 0) { %><p><html:submit value="Update"/></p><% } %>
</html:form>
<%@ include file="_jobFooter.jspf" %>
</body>
</html>
