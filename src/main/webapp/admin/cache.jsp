<%@ page contentType="text/html; charset=UTF-8" %>
<%@ page import="com.obrerex.magma.server.admin.CacheConfigUtils" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<html>
<head><title><bean:message key="admin.cache.title"/></title></head>
<body>
<h1><bean:message key="admin.cache.title"/></h1>
<logic:equal name="success" value="true"><p id="success"><bean:message key="admin.cache.cleared"/></p></logic:equal>
<logic:present name="errorMessage"><p id="errorMessage"><bean:write name="errorMessage"/></p></logic:present>
<form action="<html:rewrite page="/cacheAction.do"/>" method="post">
<p><input type="radio" name="btnRadioCache" value="clearKey" checked> <bean:message key="admin.cache.clearKey"/>
<select name="cmbCacheKey">
<%
	String[] cacheKeys = CacheConfigUtils.getCacheKeys();
	for (int i = 0; cacheKeys != null && i < cacheKeys.length; i++) {
%><option><%= org.apache.commons.lang.StringEscapeUtils.escapeHtml(cacheKeys[i]) %></option>
<%	} %>
</select></p>
<p><input type="radio" name="btnRadioCache" value="clearAll"> <bean:message key="admin.cache.clearAll"/></p>
<p><input type="submit" value="<bean:message key="admin.button.submit"/>"></p>
</form>
<p><html:link page="/adminMainAction.do"><bean:message key="admin.home"/></html:link></p>
</body>
</html>
