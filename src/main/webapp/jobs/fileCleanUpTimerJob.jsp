<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dalrario.magma.job.JobConstants, com.obrerex.magma.jobs.forms.FileCleanUpTimerForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- A file clean-up job (FileCleanUpTimerAction): shown, edited (onUpdateFileCleanTimer) or deleted. --%>
<%
	String mode = (String) request.getAttribute("mode");
	FileCleanUpTimerForm jobForm = (FileCleanUpTimerForm) request.getAttribute("fileCleanUpTimerForm");
	String commonJobFlag = jobForm == null ? null : jobForm.getCommonJobFlag();
	int jobsType = JobConstants.JOB_TYPE_FILECLEANUP;
	String selParam = "selFileCleanUpTimer";
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>File clean-up job</title></head>
<body>
<h1>File clean-up job</h1>
<%@ include file="_messages.jspf" %>
<html:form action="/fileCleanUpTimerJob" method="post">
<input type="hidden" name="operation" value="onUpdateFileCleanTimer">
<%@ include file="_jobHeader.jspf" %>
<%@ include file="_schedule.jspf" %>
<fieldset><legend>File clean-up</legend>
<p>Directory: <html:text property="directory" size="60"/></p>
<p>File types (comma separated extensions): <html:text property="selectedFileType"/></p>
<p>Older than <html:text property="noOfDaysOld" size="4"/> days
<html:checkbox property="includeSubdirectories" value="True"/> include the sub directories</p>
</fieldset>
<% if (mode == null || mode.length() == 0) { %><p><html:submit value="Update"/></p><% } %>
</html:form>
<%@ include file="_jobFooter.jspf" %>
</body>
</html>
