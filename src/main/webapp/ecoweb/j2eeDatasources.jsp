<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Database configurations</title></head>
<body>
<h1>Database configurations</h1>
<p id="curdStatus"><bean:write name="curdStatus" ignore="true"/></p>
<logic:present name="ecoDatasourceList">
<table border="1" id="configurations">
<tr><th>Name</th><th>URL</th><th>User</th><th>Description</th><th></th></tr>
<logic:iterate id="configuration" name="ecoDatasourceList" type="com.dalrario.db.config.model.DatabaseConfigurations">
<tr><td><bean:write name="configuration" property="datasourceName"/></td><td><bean:write name="configuration" property="url"/></td>
<td><bean:write name="configuration" property="userName" ignore="true"/></td><td><bean:write name="configuration" property="description" ignore="true"/></td>
<td><a href="<%= request.getContextPath() %>/configureEcoDataSourceAction.do?operation=configureJ2EEDsource&amp;action=view&amp;dbConfigurationId=<%= configuration.getId() %>">view</a>
<a href="<%= request.getContextPath() %>/configureEcoDataSourceAction.do?operation=configureJ2EEDsource&amp;action=delete&amp;dbConfigurationId=<%= configuration.getId() %>">delete</a></td></tr>
</logic:iterate>
</table>
</logic:present>
<form action="<%= request.getContextPath() %>/wizardHomeAction.do" method="get">
<input type="hidden" name="operation" value="showAllJ2EEDatasource">
<p>Page <input type="text" name="pageNo" size="3" value="<logic:present name="resultBean"><bean:write name="resultBean" property="pageNo"/></logic:present>">
of <bean:write name="totalPages" ignore="true"/> <input type="submit" value="Show"></p>
</form>
<p><a href="<%= request.getContextPath() %>/ecoweb/j2eeDatasource.jsp">New database configuration</a></p>
</body>
</html>
