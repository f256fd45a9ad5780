<%@ page contentType="text/html;charset=UTF-8" import="main.server.systemAdministrator.SetupResource" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% request.setAttribute("display", new SetupResource().getInstanceDisplay()); %>
<!DOCTYPE html>
<html>
<head><title>kuraCloud setup</title></head>
<body>
<h1>kuraCloud setup</h1>
<c:if test="${not empty requestScope.Error}"><p class="error">${requestScope.Error}</p></c:if>
<c:if test="${display.hasApiError()}"><p class="error">${display.apiErrorMessage}</p></c:if>
<h2>Instances</h2>
<c:choose>
  <c:when test="${display.isEmpty()}"><p>No kuraCloud instance has been added.</p></c:when>
  <c:otherwise>
    <table>
      <tr><th>Instance</th><th>State</th><th></th></tr>
      <c:forEach var="instance" items="${display.allInstances}">
        <tr>
          <td>${instance.name}</td>
          <td class="state">${instance.invalid ? 'invalid' : 'valid'}</td>
          <td><form method="post" action="RemoveToken"><input type="hidden" name="instance" value="${instance.id}"/><button type="submit">Remove</button></form></td>
        </tr>
      </c:forEach>
    </table>
  </c:otherwise>
</c:choose>
<h2>Add an instance</h2>
<form method="post" action="Setup">
  <label>kuraCloud token <input type="text" name="Token"/></label>
  <button type="submit">Add</button>
</form>
<p><a href="CourseMapping">Course mapping</a></p>
<h2>Remove all settings</h2>
<form method="post" action="Cleanup"><button type="submit">Remove all tokens, mappings and logs</button></form>
</body>
</html>
