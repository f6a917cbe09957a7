<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ page import="java.util.List, com.dalrario.db.config.model.DatabaseConfigurations, com.dalrario.db.model.util.DataModelsCache" %>
<%!
	private static String text(Object value) {
		return value == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(value.toString());
	}
%>
<%
	// the configuration shown: the one of the request attribute dbConfigurationId, else a new one
	DatabaseConfigurations configuration = null;
	Object id = request.getAttribute("dbConfigurationId");
	List configurations = DataModelsCache.getInstance().retrieve(DatabaseConfigurations.class.getName());
	for (int i = 0; id != null && configurations != null && i < configurations.size(); i++) {
		DatabaseConfigurations row = (DatabaseConfigurations) configurations.get(i);
		if (String.valueOf(row.getId()).equals(id.toString())) {
			configuration = row;
		}
	}
	boolean update = configuration != null;
	if (configuration == null) {
		configuration = new DatabaseConfigurations();
	}
	String virtualPassword = update && configuration.getPassword() != null ? "********" : "";
%>
<html>
<head><title>Database configuration</title></head>
<body>
<h1>Database configuration</h1>
<form action="<%= request.getContextPath() %>/configureEcoDataSourceAction.do" method="post">
<input type="hidden" name="operation" value="configureJ2EEDsource">
<input type="hidden" name="action" value="<%= update ? "update" : "insert" %>">
<% if (update) { %><input type="hidden" name="id" value="<%= configuration.getId() %>"><% } %>
<input type="hidden" name="virtualPassword" value="<%= virtualPassword %>">
<input type="hidden" name="encryptedPassword" value="<%= text(configuration.getPassword()) %>">
<p>Name: <input type="text" name="datasourceName" value="<%= text(configuration.getDatasourceName()) %>"></p>
<p>Description: <input type="text" name="description" size="60" value="<%= text(configuration.getDescription()) %>"></p>
<p>Connection type: <input type="text" name="databaseConnectionTypeId" size="3" value="<%= text(configuration.getDatabaseConnectionTypeId()) %>">
database type: <input type="text" name="databaseTypeId" size="3" value="<%= text(configuration.getDatabaseTypeId()) %>"></p>
<p>URL: <input type="text" name="url" size="60" value="<%= text(configuration.getUrl()) %>"></p>
<p>User: <input type="text" name="userName" value="<%= text(configuration.getUserName()) %>">
password: <input type="password" name="password" value="<%= virtualPassword %>"></p>
<p>Connection properties: <input type="text" name="connectionProperties" value="<%= text(configuration.getConnectionProperties()) %>"></p>
<p>Pool: initial size <input type="text" name="initialSize" size="3" value="<%= text(configuration.getInitialSize()) %>">
max active <input type="text" name="maxActive" size="3" value="<%= text(configuration.getMaxActive()) %>">
max idle <input type="text" name="maxIdle" size="3" value="<%= text(configuration.getMaxIdle()) %>">
min idle <input type="text" name="minIdle" size="3" value="<%= text(configuration.getMinIdle()) %>">
max wait <input type="text" name="maxWait" size="5" value="<%= text(configuration.getMaxWait()) %>"></p>
<p>Validation query: <input type="text" name="validationQuery" value="<%= text(configuration.getValidationQuery()) %>">
<input type="checkbox" name="testOnBorrow" value="true"<%= Boolean.TRUE.equals(configuration.getTestOnBorrow()) ? " checked" : "" %>> test on borrow
<input type="checkbox" name="testWhileIdle" value="true"<%= Boolean.TRUE.equals(configuration.getTestWhileIdle()) ? " checked" : "" %>> test while idle
<input type="checkbox" name="defaultAutoCommit" value="true"<%= Boolean.TRUE.equals(configuration.getDefaultAutoCommit()) ? " checked" : "" %>> auto commit</p>
<p><input type="submit" value="Save"></p>
</form>
<h2>Test the connection</h2>
<form action="<%= request.getContextPath() %>/ecowebAjaxAction.do" method="post">
<input type="hidden" name="operation" value="TestDatabaseConnectionStatus">
<input type="hidden" name="mode" value="<%= update ? "update" : "insert" %>">
<input type="hidden" name="virtualPassword" value="<%= virtualPassword %>">
<input type="hidden" name="encryptedPassword" value="<%= text(configuration.getPassword()) %>">
<p>Name: <input type="text" name="databaseConfigName" value="<%= text(configuration.getDatasourceName()) %>">
database type: <input type="text" name="databaseType" size="3" value="<%= text(configuration.getDatabaseTypeId()) %>">
driver class: <input type="text" name="driverClassName"></p>
<p>URL: <input type="text" name="dbUrl" size="60" value="<%= text(configuration.getUrl()) %>">
user: <input type="text" name="userName" value="<%= text(configuration.getUserName()) %>">
password: <input type="password" name="password" value="<%= virtualPassword %>"></p>
<p>Connection properties: <input type="text" name="connectionProperties" value="<%= text(configuration.getConnectionProperties()) %>">
pool: <input type="text" name="initialSize" size="3" value="<%= text(configuration.getInitialSize()) %>">
<input type="text" name="maxActive" size="3" value="<%= text(configuration.getMaxActive()) %>">
<input type="text" name="maxIdle" size="3" value="<%= text(configuration.getMaxIdle()) %>">
<input type="text" name="minIdle" size="3" value="<%= text(configuration.getMinIdle()) %>">
<input type="text" name="maxWait" size="5" value="<%= text(configuration.getMaxWait()) %>">
validation query <input type="text" name="validationQuery" value="<%= text(configuration.getValidationQuery()) %>">
<input type="hidden" name="testOnBorrow" value="<%= text(configuration.getTestOnBorrow()) %>">
<input type="hidden" name="testWhileIdle" value="<%= text(configuration.getTestWhileIdle()) %>">
<input type="hidden" name="defaultAutoCommit" value="<%= text(configuration.getDefaultAutoCommit()) %>"></p>
<p><input type="submit" value="Test"></p>
</form>
<p><a href="<%= request.getContextPath() %>/wizardHomeAction.do?operation=showAllJ2EEDatasource">Database configurations</a></p>
</body>
</html>
