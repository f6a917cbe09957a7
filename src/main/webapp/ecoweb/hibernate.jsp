<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String insertOperation = "hibernate", updateOperation = "updateHibernate", datasourceTypeId = "7"; %>
<html>
<head><title>Hibernate model data source</title></head>
<body>
<h1>Hibernate model data source</h1>
<%@ include file="_messages.jspf" %>
<form action="<%= request.getContextPath() %>/<%= isUpdate(request) ? "updateEcoDataSourceAction" : "configureEcoDataSourceAction" %>.do" method="post">
<%@ include file="_datasource.jspf" %>
<p>Model: <input type="text" name="hibernateName" size="60" value="<%= v(request, "hibernateName") %>">
(<a href="<%= request.getContextPath() %>/hibernateDatasourceAction.do">models</a>)</p>
<logic:present name="hibernateModels" scope="session"><ul id="hibernateModels">
<logic:iterate id="model" name="hibernateModels" scope="session"><li><bean:write name="model"/></li></logic:iterate>
</ul></logic:present>
<p>HQL query: <textarea name="hibernateQuery" rows="3" cols="60"><%= v(request, "hibernateQuery") %></textarea></p>
<p>Properties: latitude <input type="text" name="hibernateLatitude" value="<%= v(request, "hibernateLatitude") %>">
longitude <input type="text" name="hibernateLongitude" value="<%= v(request, "hibernateLongitude") %>">
coordinates <input type="text" name="hibernateCoordinates" value="<%= v(request, "hibernateCoordinates") %>">
order <input type="text" name="hibernateOrder" value="<%= v(request, "hibernateOrder") %>"></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllDatasource">Data sources</a></p>
</body>
</html>
