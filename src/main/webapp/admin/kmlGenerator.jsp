<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.obrerex.magma.server.admin.ConfigurationUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<html>
<head><title><bean:message key="admin.kmlgen.title"/></title></head>
<body>
<h1><bean:message key="admin.kmlgen.title"/></h1>
<html:messages id="msg"><p class="error"><bean:write name="msg" ignore="true"/></p></html:messages>
<html:messages id="msg" message="true"><p class="message"><bean:write name="msg" ignore="true"/></p></html:messages>
<form action="<html:rewrite page="/kmlGeneratorAction.do"/>" method="post">
<p><input type="radio" name="btnKMLKMZRadio" value="kml" checked> KML
<input type="radio" name="btnKMLKMZRadio" value="kmz"> KMZ</p>
<p><bean:message key="admin.kmlgen.model"/>
<select name="cmbKmlKmz">
<%
	String[] models = ConfigurationUtils.getDeployedModelFileNames();
	for (int i = 0; models != null && i < models.length; i++) {
%><option><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(models[i]) %></option>
<%	} %>
</select></p>
<p><bean:message key="admin.kmlgen.params"/> <input type="text" name="kmlParams" size="60"> (name=value;name=value)</p>
<p><bean:message key="admin.kmlgen.outputFileName"/> <input type="text" name="outputfilename"></p>
<p><bean:message key="admin.kmlgen.outputDirectory"/> <input type="text" name="outputdirectory" size="60"></p>
<p><input type="submit" value="<bean:message key="admin.button.generate"/>"></p>
</form>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
