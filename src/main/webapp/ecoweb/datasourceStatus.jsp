<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Data sources</title></head>
<body>
<h1>Data sources</h1>
<%@ include file="_messages.jspf" %>
<logic:notPresent name="curdStatus" scope="request"><logic:present name="curdStatus" scope="session">
<p id="curdStatus"><bean:write name="curdStatus" scope="session"/></p></logic:present></logic:notPresent>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllDatasource">Data sources</a>
| <a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllJ2EEDatasource">Database configurations</a></p>
</body>
</html>
