<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%-- one row of the page (selectedId) --%>
<bean:define id="rowForm" name="masterTableRecordHistoryForm" toScope="page"/>
<html>
<head><title><bean:message key="dbadmin.history.title"/></title></head>
<body>
<h1><bean:write name="DISPLAY_MODEL_NAME" scope="session" ignore="true"/>: <bean:message key="dbadmin.history.title"/></h1>
<%@ include file="messages.jspf" %>
<%@ include file="fieldValues.jspf" %>
<%
	com.obrerex.db.util.GenericTable rows = (com.obrerex.db.util.GenericTable) session.getAttribute("TABLE_ROWS");
	Object parentId = rows == null ? null : rows.getFieldValue(Integer.parseInt(request.getParameter("selectedId")), "parentId");
%>
<p><a href="<%= request.getContextPath() %>/masterTableHistoryAction.do?viewSubmitName=btnHistory&amp;selectedRecordId=<%= parentId %>"><bean:message key="dbadmin.button.back"/></a></p>
</body>
</html>
