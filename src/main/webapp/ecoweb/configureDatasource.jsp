<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title>Data source wizard</title></head>
<body>
<h1>Data source wizard</h1>
<ul>
<li><a href="<%= request.getContextPath() %>/ecoweb/database.jsp">Database</a>
(<a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllJ2EEDatasource">database configurations</a>)</li>
<li><a href="<%= request.getContextPath() %>/ecoweb/shapefile.jsp">Shape file</a></li>
<li><a href="<%= request.getContextPath() %>/ecoweb/rssFeed.jsp">RSS feed</a></li>
<li><a href="<%= request.getContextPath() %>/ecoweb/excel.jsp">Excel file</a></li>
<li><a href="<%= request.getContextPath() %>/hibernateDatasourceAction.do">Hibernate model</a></li>
<li><a href="<%= request.getContextPath() %>/configureEcoDataSourceAction.do?operation=loadJoinDatasource">Join of two data sources</a></li>
</ul>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllDatasource">Data sources</a>
| <a href="<%= request.getContextPath() %>/multiUploadAction.do?flag=show">Upload files</a>
| <a href="<%= request.getContextPath() %>/deleteFileAction.do">Uploaded files</a>
| <a href="<%= request.getContextPath() %>/unDeployEcoAction.do">Deployed models</a></p>
</body>
</html>
