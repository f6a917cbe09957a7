<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dalrario.magma.job.JobConstants, com.obrerex.magma.jobs.forms.PIDataExtractorForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- A PI data extractor job (PIDATAExtractorAction): shown, edited (onUpdatePIDB) or deleted. --%>
<%
	String mode = (String) request.getAttribute("mode");
	PIDataExtractorForm jobForm = (PIDataExtractorForm) request.getAttribute("pIDataExtractorForm");
	String commonJobFlag = jobForm == null ? null : jobForm.getCommonJobFlag();
	int jobsType = JobConstants.JOB_TYPE_PIDATAEXTRACTOR;
	String selParam = "selPIDataExtractor";
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>PI data extractor job</title></head>
<body>
<h1>PI data extractor job</h1>
<%@ include file="_messages.jspf" %>
<html:form action="/piDataExtractorJob" method="post">
<input type="hidden" name="operation" value="onUpdatePIDB">
<%@ include file="_jobHeader.jspf" %>
<%@ include file="_schedule.jspf" %>
<fieldset><legend>PI data extractor</legend>
<%
	String input = "tags";
	if (jobForm != null && "true".equalsIgnoreCase(jobForm.getQuery())) {
		input = "query";
	} else if (jobForm != null && "true".equalsIgnoreCase(jobForm.getCustom())) {
		input = "custom";
	}
%>
<p>Datasource id: <html:text property="dataSource"/></p>
<p>Input: <select name="tags"><option value="tags"<%= "tags".equals(input) ? " selected" : "" %>>tags</option>
<option value="query"<%= "query".equals(input) ? " selected" : "" %>>query</option>
<option value="custom"<%= "custom".equals(input) ? " selected" : "" %>>custom tag input class</option></select></p>
<p>Tags, query or class: <html:textarea property="tagQuery" rows="3" cols="60"/></p>
<p><html:checkbox property="loadMetaData" value="True"/> load the point metadata</p>
<p>Cache key: <html:text property="cacheKey"/> Listener class: <html:text property="pilistener" size="60"/></p>
</fieldset>
<% if (mode == null || mode.length() == 0) { %><p><html:submit value="Update"/></p><% } %>
</html:form>
<%@ include file="_jobFooter.jspf" %>
</body>
</html>
