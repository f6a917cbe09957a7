<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<% String insertOperation = "rssFeed", updateOperation = "updateRssFeed", datasourceTypeId = "4"; %>
<html>
<head><title>RSS feed data source</title></head>
<body>
<h1>RSS feed data source</h1>
<%@ include file="_messages.jspf" %>
<form action="<%= request.getContextPath() %>/<%= isUpdate(request) ? "updateEcoDataSourceAction" : "configureEcoDataSourceAction" %>.do" method="post">
<%@ include file="_datasource.jspf" %>
<p>Feed URL: <input type="text" name="rssfeedUrl" size="60" value="<%= v(request, "rssfeedUrl") %>"></p>
<p>Projection: <input type="text" name="srcPrjDefinition" value="<%= v(request, "srcPrjDefinition") %>">
units <input type="text" name="srcPrjUnits" value="<%= v(request, "srcPrjUnits") %>"></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllDatasource">Data sources</a></p>
</body>
</html>
