<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.dalrario.magma.job.JobConstants, com.obrerex.magma.jobs.forms.EcoSystemForm" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%-- An ecosystem job (EcoSystemAction): shown, edited (onUpdateEcosystem) or deleted. --%>
<%
	String mode = (String) request.getAttribute("mode");
	EcoSystemForm jobForm = (EcoSystemForm) request.getAttribute("ecoSystemForm");
	String commonJobFlag = jobForm == null ? null : jobForm.getCommonJobFlag();
	int jobsType = JobConstants.JOB_TYPE_ECOSYSTEM;
	String selParam = "selEcoSystem1";
%>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>Ecosystem job</title></head>
<body>
<h1>Ecosystem job</h1>
<%@ include file="_messages.jspf" %>
<html:form action="/ecoSystemJob" method="post">
<input type="hidden" name="operation" value="onUpdateEcosystem">
<%@ include file="_jobHeader.jspf" %>
<%@ include file="_schedule.jspf" %>
<fieldset><legend>Ecosystem</legend>
<p>Ecosystem: <html:text property="ecoSystemName"/></p>
<p>User: <html:text property="ecoUserId"/> Password: <html:password property="ecoPassword"/>
<html:hidden property="encryptedPassword"/></p>
<p>Output: <html:select property="generateKML"><html:option value="">none</html:option>
<html:option value="generateKML">KML</html:option><html:option value="generateKMZ">KMZ</html:option></html:select></p>
<p>Parameters (name=value;name=value): <html:textarea property="parameterValueMap" rows="3" cols="60"/></p>
<%
	com.dalrario.config.scheduler.Dependentecosystems dependents =
			(com.dalrario.config.scheduler.Dependentecosystems) session.getAttribute("dependEcosystemMap");
	int dependentCount = dependents == null ? 0 : dependents.getEcosystementryCount();
	StringBuffer suffixes = new StringBuffer();
	for (int i = 1; i <= dependentCount + 1; i++) {
		suffixes.append(i).append(i <= dependentCount ? "," : "");
	}
%>
<p>Run before it: <input type="hidden" name="totalNoOfEcoSystems" value="<%= suffixes %>"></p>
<% for (int i = 1; i <= dependentCount + 1; i++) {
	com.dalrario.config.scheduler.Ecosystementry entry = i <= dependentCount ? dependents.getEcosystementry(i - 1) : null;
	String name = entry == null || entry.getName() == null ? "" : entry.getName();
	String runType = entry == null || entry.getType() == null ? "" : entry.getType();
	String parameters = entry == null || entry.getParameters() == null ? "" : entry.getParameters(); %>
<p><input type="text" name="ecoSystem<%= i %>" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(name) %>">
<select name="selectedEcoSystem<%= i %>"><option value="">--</option>
<option value="1"<%= "1".equals(runType) ? " selected" : "" %>>on the first run</option>
<option value="2"<%= "2".equals(runType) ? " selected" : "" %>>on every run</option></select>
parameters <input type="text" name="ecoSystem<%= i %>ParameterValueMap" value="<%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(parameters) %>"></p>
<% } %>
</fieldset>
<% if (mode == null || mode.length() == 0) { %><p><html:submit value="Update"/></p><% } %>
</html:form>
<%@ include file="_jobFooter.jspf" %>
</body>
</html>
