<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://struts.apache.org/tags-bean" prefix="bean" %>
<%@ taglib uri="http://struts.apache.org/tags-logic" prefix="logic" %>
<%@ taglib uri="http://struts.apache.org/tags-html" prefix="html" %>
<h1><bean:message key="home.title"/></h1>
<p><bean:message key="home.user"/> <bean:write name="stiUser" property="loginId" scope="session" ignore="true"/></p>
<ul>
<logic:iterate id="module" name="stiUser" property="modules" scope="session">
<li><bean:write name="module" property="name"/></li>
</logic:iterate>
</ul>
<p><html:link page="/logout.do"><bean:message key="home.logout"/></html:link></p>
