<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dalrario.magma.job.JobConstants, com.obrerex.magma.jobs.forms.ClearCacheJobForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- A clear cache job (ClearCacheAction): shown, edited (onUpdateClearCached) or deleted. --%>
<%
	String mode = (String) request.getAttribute("mode");
	ClearCacheJobForm jobForm = (ClearCacheJobForm) request.getAttribute("clearCacheJobForm");
	String commonJobFlag = jobForm == null ? null : jobForm.getCommonJobFlag();
	int jobsType = JobConstants.JOB_TYPE_CLEAR_CACHE;
	String selParam = "selClearCache";
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Clear cache job</title></head>
<body>
<h1>Clear cache job</h1>
<%@ include file="_messages.jspf" %>
<html:form action="/clearCacheJob" method="post">
<input type="hidden" name="operation" value="onUpdateClearCached">
<%@ include file="_jobHeader.jspf" %>
<%@ include file="_schedule.jspf" %>
<fieldset><legend>Clear cache</legend>
<%
	java.util.List selected = (java.util.List) request.getAttribute("selectedCachedArtifact");
	java.util.List others = (java.util.List) request.getAttribute("cachedechoArtifact");
%>
<p>Caches to clear: <select name="combobox2" multiple size="5">
<% for (int i = 0; selected != null && i < selected.size(); i++) { String name = ((com.obrerex.magma.jobs.beans.ClearCacheBean) selected.get(i)).getCacheechosystem(); %>
<option value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %>" selected><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %></option>
<% } %>
<% for (int i = 0; others != null && i < others.size(); i++) { String name = String.valueOf(others.get(i) instanceof com.obrerex.magma.jobs.beans.ClearCacheBean ? ((com.obrerex.magma.jobs.beans.ClearCacheBean) others.get(i)).getCacheechosystem() : others.get(i)); %>
<option value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %></option>
<% } %>
</select></p>
</fieldset>
<% if (mode == null || mode.length() == 0) { %><p><html:submit value="Update"/></p><% } %>
</html:form>
<%@ include file="_jobFooter.jspf" %>
</body>
</html>
