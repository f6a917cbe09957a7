<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title><bean:message key="admin.log.title"/></title></head>
<body>
<h1><bean:message key="admin.log.title"/></h1>
<html:form action="/displayLogAction" method="post">
<input type="hidden" name="method" value="displayLogs">
<p><bean:message key="admin.log.startDate"/> <html:text property="startDate"/>
<bean:message key="admin.log.endDate"/> <html:text property="endDate"/> (yyyy-MM-dd)</p>
<p><bean:message key="admin.log.severity"/>
<html:select property="severity">
<logic:present name="severityList"><logic:iterate id="severity" name="severityList" type="java.lang.String">
<html:option value="<%= severity %>"><bean:write name="severity"/></html:option>
</logic:iterate></logic:present>
</html:select>
<bean:message key="admin.log.pageNo"/> <html:text property="pageNo" size="4"/>
<logic:present name="resultBean"> / <bean:write name="resultBean" property="totalNoOfPages"/></logic:present></p>
<p><html:submit><bean:message key="admin.button.search"/></html:submit></p>
</html:form>
<logic:present name="resultset">
<table border="1" id="resultset">
<tr><th><bean:message key="admin.log.date"/></th><th><bean:message key="admin.log.severity"/></th><th><bean:message key="admin.log.category"/></th><th><bean:message key="admin.log.message"/></th></tr>
<logic:iterate id="log" name="resultset">
<tr><td><bean:write name="log" property="createdDate" format="yyyy-MM-dd HH:mm:ss"/></td><td><bean:write name="log" property="severity"/></td>
<td><bean:write name="log" property="category"/></td><td><pre><bean:write name="log" property="message"/></pre></td></tr>
</logic:iterate>
</table>
</logic:present>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
