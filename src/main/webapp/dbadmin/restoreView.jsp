<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- the history row selectedId of the history page, to be restored into its row --%>
<bean:define id="rowForm" name="masterTableRecordRestoreForm" toScope="page"/>
<%
	com.obrerex.db.util.GenericTable rows = (com.obrerex.db.util.GenericTable) session.getAttribute("TABLE_ROWS");
	int selected = Integer.parseInt(request.getParameter("selectedId"));
	Object historyId = rows == null ? null : rows.getFieldValue(selected, "id");
	Object parentId = rows == null ? null : rows.getFieldValue(selected, "parentId");
%>
<html>
<head><title><bean:message key="dbadmin.button.restore"/></title></head>
<body>
<h1><bean:write name="DISPLAY_MODEL_NAME" scope="session" ignore="true"/>: <bean:message key="dbadmin.button.restore"/></h1>
<%@ include file="messages.jspf" %>
<%@ include file="fieldValues.jspf" %>
<form action="<%= request.getContextPath() %>/masterHistoryRestore.do" method="post">
<input type="hidden" name="selectedRecordId" value="<%= historyId %>"/>
<input type="hidden" name="parentId" value="<%= parentId %>"/>
<p><button type="submit"><bean:message key="dbadmin.button.restore"/></button></p>
</form>
<p><a href="<%= request.getContextPath() %>/masterTableHistoryAction.do?viewSubmitName=btnHistory&amp;selectedRecordId=<%= parentId %>"><bean:message key="dbadmin.button.back"/></a></p>
</body>
</html>
