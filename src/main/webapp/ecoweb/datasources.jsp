<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%!
	/** the update operation of each data source type */
	private static String updateOperation(String typeId) {
		String[][] operations = { { "1", "updateDatabase" }, { "3", "updateShapefile" }, { "4", "updateRssFeed" },
				{ "6", "updateExcelFile" }, { "7", "updateHibernate" }, { "8", "updateJoinDatasource" } };
		for (int i = 0; i < operations.length; i++) {
			if (operations[i][0].equals(typeId)) {
				return operations[i][1];
			}
		}
		return "updateDatabase";
	}
%>
<html>
<head><title>Data sources</title></head>
<body>
<h1>Data sources</h1>
<p id="curdStatus"><bean:write name="curdStatus" ignore="true"/></p>
<logic:present name="ecoDatasourceList">
<table border="1" id="datasources">
<tr><th>Name</th><th>Type</th><th>Description</th><th></th></tr>
<logic:iterate id="datasource" name="ecoDatasourceList" type="com.obrerex.magma.ecoweb.bean.NewEcoDataSourceBean">
<tr><td><bean:write name="datasource" property="datasourceName"/></td><td><bean:write name="datasource" property="datasourceTypeId"/></td>
<td><bean:write name="datasource" property="datasourceDesc" ignore="true"/></td>
<td><a href="<%= request.getContextPath() %>/updateEcoDataSourceAction.do?operation=<%= updateOperation(datasource.getDatasourceTypeId()) %>&amp;action=view&amp;datasourceTypeId=<%= datasource.getId() %>">view</a>
<a href="<%= request.getContextPath() %>/updateEcoDataSourceAction.do?operation=deleteDatasource&amp;datasourceTypeId=<%= datasource.getId() %>">delete</a></td></tr>
</logic:iterate>
</table>
</logic:present>
<form action="<%= request.getContextPath() %>/wizardHomeAction.do" method="get">
<input type="hidden" name="operation" value="showAllDatasource">
<p>Page <input type="text" name="pageNo" size="3" value="<logic:present name="resultBean"><bean:write name="resultBean" property="pageNo"/></logic:present>">
of <bean:write name="totalPages" ignore="true"/> <input type="submit" value="Show"></p>
</form>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=configureDatasource">New data source</a></p>
</body>
</html>
