<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="java.util.List, com.dalrario.magma.job.JobConstants, com.obrerex.magma.jobs.forms.AddJobForm, com.obrerex.magma.jobs.beans.JobBean, com.obrerex.magma.jobs.beans.ClearCacheBean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- Adding a job (AddJobAction): the fields of the job type in AddJobForm.jobType (or the request
     attribute jobTypeId), posted with the operation process<Type>Job. --%>
<%
	AddJobForm addJobForm = (AddJobForm) request.getAttribute("AddJobForm");
	int type = addJobForm == null ? 0 : addJobForm.getJobType();
	if (type <= 0 && request.getAttribute("jobTypeId") != null) {
		type = Integer.parseInt(String.valueOf(request.getAttribute("jobTypeId")));
	}
	String operation = null;
	if (type == JobConstants.JOB_TYPE_ECOSYSTEM) {
		operation = "processEcoSystemJob";
	} else if (type == JobConstants.JOB_TYPE_URLEXTRACTOR) {
		operation = "processURLExtractorJob";
	} else if (type == JobConstants.JOB_TYPE_FILECLEANUP) {
		operation = "processFileCleanupJob";
	} else if (type == JobConstants.JOB_TYPE_PIDATAEXTRACTOR) {
		operation = "processPIDataExtractorJob";
	} else if (type == JobConstants.JOB_TYPE_CUSTOM) {
		operation = "processCustomJob";
	} else if (type == JobConstants.JOB_TYPE_CLEAR_CACHE) {
		operation = "processClearCacheJob";
	}
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Add a job</title></head>
<body>
<h1>Add a job</h1>
<%@ include file="_messages.jspf" %>
<p><a href="<%= request.getContextPath() %>/configureJobSchd.do?operation=view">Back to the jobs</a></p>
<% if (operation == null) { %>
<p>Please choose the type of the job on the <a href="<%= request.getContextPath() %>/configureJobSchd.do?operation=view">jobs page</a>.</p>
<% } else { %>
<html:form action="/addJob" method="post">
<input type="hidden" name="operation" value="<%= operation %>">
<input type="hidden" name="jobType" value="<%= type %>">
<p>Name: <html:text property="jobName"/></p>
<p>Description: <html:text property="description" size="60"/></p>
<p><html:checkbox property="commonJobFlag" value="on"/> common to all the servers
<% if (request.getAttribute("checkboxstatus") != null) { %>(this server's address can not be reached: the job is common)<% } %></p>
<%@ include file="_schedule.jspf" %>

<% if (type == JobConstants.JOB_TYPE_ECOSYSTEM) { %>
<fieldset><legend>Ecosystem</legend>
<p>Ecosystem: <html:text property="ecoSystemName"/>
<% List models = (List) request.getAttribute("ecoModelFileList"); if (models != null) { %>
(deployed: <% for (int i = 0; i < models.size(); i++) { %><%= ((JobBean) models.get(i)).getEcoSystemName() %> <% } %>)
<% } %></p>
<p>User: <html:text property="ecoUserId"/> Password: <html:password property="ecoPassword"/></p>
<p>Output: <html:select property="generateKML"><html:option value="">none</html:option>
<html:option value="generateKML">KML</html:option><html:option value="generateKMZ">KMZ</html:option></html:select></p>
<p>Parameters (name=value;name=value): <html:textarea property="parameterValueMap" rows="3" cols="60"/></p>
<p>Run before it: <input type="hidden" name="totalNoOfEcoSystems" value="1">
<input type="text" name="ecoSystem1" value="">
<select name="selectedEcoSystem1"><option value="">--</option><option value="1">on the first run</option><option value="2">on every run</option></select>
parameters <input type="text" name="ecoSystem1ParameterValueMap" value=""></p>
</fieldset>
<% } else if (type == JobConstants.JOB_TYPE_URLEXTRACTOR) { %>
<fieldset><legend>URL extractor</legend>
<p>URLs (http, https or ftp): <input type="hidden" name="totalNoOfUrls" value="1,2,3">
<input type="text" name="url1" size="60"><br>
<input type="text" name="url2" size="60"><br>
<input type="text" name="url3" size="60"></p>
<p>Destination directory: <html:text property="destination" size="60"/></p>
<p>User: <html:text property="userId"/> Password: <html:password property="password"/></p>
<p><html:checkbox property="overwrite" value="on"/> overwrite
<html:checkbox property="extract" value="on"/> extract zip files
<html:checkbox property="extractChildDirectory" value="on"/> with their directories
<html:checkbox property="deleteSourceFile" value="on"/> delete the zip file after extracting</p>
<p>Time out (seconds): <html:text property="urlTimeOut" size="4"/></p>
</fieldset>
<% } else if (type == JobConstants.JOB_TYPE_FILECLEANUP) { %>
<fieldset><legend>File clean-up</legend>
<p>Directory: <html:text property="directory" size="60"/></p>
<p>File types (comma separated extensions): <input type="text" name="selectedFileType" value=""></p>
<p>Older than <html:text property="noOfDaysOld" size="4"/> days
<html:checkbox property="includeSubdirectories" value="on"/> include the sub directories</p>
</fieldset>
<% } else if (type == JobConstants.JOB_TYPE_PIDATAEXTRACTOR) { %>
<fieldset><legend>PI data extractor</legend>
<p>Datasource id: <html:text property="dataSource"/></p>
<p>Input: <html:select property="tags"><html:option value="tags">tags</html:option>
<html:option value="query">query</html:option><html:option value="custom">custom tag input class</html:option></html:select></p>
<p>Tags, query or class: <html:textarea property="tagQuery" rows="3" cols="60"/></p>
<p><html:checkbox property="loadMetaData" value="on"/> load the point metadata</p>
<p>Cache key: <html:text property="cacheKey"/> Listener class: <html:text property="piListener" size="60"/></p>
</fieldset>
<% } else if (type == JobConstants.JOB_TYPE_CUSTOM) { %>
<fieldset><legend>Custom job</legend>
<p>Task class: <html:text property="timerTask" size="60"/></p>
<p>Parameters (name=value;name=value): <html:textarea property="timerParameterValueMap" rows="3" cols="60"/></p>
</fieldset>
<% } else if (type == JobConstants.JOB_TYPE_CLEAR_CACHE) { %>
<fieldset><legend>Clear cache</legend>
<% List caches = (List) request.getAttribute("cacheList"); %>
<p>Caches to clear:
<select name="combobox2" multiple size="5">
<% for (int i = 0; caches != null && i < caches.size(); i++) { String name = ((ClearCacheBean) caches.get(i)).getCacheechosystem(); %>
<option value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %>"><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %></option>
<% } %>
</select></p>
</fieldset>
<% } %>
<p><html:submit value="Add"/></p>
</html:form>
<% } %>
</body>
</html>
