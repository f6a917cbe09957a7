<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dalrario.magma.job.JobConstants, com.obrerex.magma.jobs.forms.URLExtractorForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- A URL extractor job (URLExtractorAction): shown, edited (onUpdateURLExtractor) or deleted. --%>
<%
	String mode = (String) request.getAttribute("mode");
	URLExtractorForm jobForm = (URLExtractorForm) request.getAttribute("urlExtractorForm");
	String commonJobFlag = jobForm == null ? null : jobForm.getCommonJobFlag();
	int jobsType = JobConstants.JOB_TYPE_URLEXTRACTOR;
	String selParam = "selUrlExtractor";
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>URL extractor job</title></head>
<body>
<h1>URL extractor job</h1>
<%@ include file="_messages.jspf" %>
<html:form action="/urlExtractorJob" method="post">
<input type="hidden" name="operation" value="onUpdateURLExtractor">
<%@ include file="_jobHeader.jspf" %>
<%@ include file="_schedule.jspf" %>
<fieldset><legend>URL extractor</legend>
<%
	String[] urls = (String[]) session.getAttribute("urls");
	int urlCount = urls == null ? 0 : urls.length;
	StringBuffer suffixes = new StringBuffer();
	for (int i = 1; i <= urlCount + 1; i++) {
		suffixes.append(i).append(i <= urlCount ? "," : "");
	}
%>
<p>URLs (http, https or ftp): <input type="hidden" name="totalNoOfUrls" value="<%= suffixes %>"><br>
<% for (int i = 1; i <= urlCount + 1; i++) { %>
<input type="text" name="url<%= i %>" size="60" value="<%= i <= urlCount ? org.apache.commons.lang.StringEscapeUtils.escapeHtml(urls[i - 1]) : "" %>"><br>
<% } %></p>
<p>Destination directory: <html:text property="destination" size="60"/></p>
<p>User: <html:text property="userId"/> Password: <html:password property="password"/>
<html:hidden property="virtualPassword"/><html:hidden property="encryptedPassword"/></p>
<p><html:checkbox property="overwrite" value="True"/> overwrite
<html:checkbox property="extract" value="True"/> extract zip files
<html:checkbox property="extractChildDirectory" value="True"/> with their directories
<html:checkbox property="deleteSourceFile" value="True"/> delete the zip file after extracting</p>
<p>Time out (seconds): <html:text property="urlTimeOut" size="4"/></p>
</fieldset>
<% if (mode == null || mode.length() == 0) { %><p><html:submit value="Update"/></p><% } %>
</html:form>
<%@ include file="_jobFooter.jspf" %>
</body>
</html>
