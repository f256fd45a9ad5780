<%@ page contentType="text/html;charset=UTF-8" import="main.server.courseAdministrator.GradeTaskStart,main.KuraException" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%
  try {
    request.setAttribute("display", new GradeTaskStart().getSyncDisplay(request.getParameter("course_id")));
  } catch (KuraException e) {
    request.setAttribute("Error", e.getLocalizedMessage());
  }
%>
<!DOCTYPE html>
<html>
<head><title>kuraCloud grade sync</title></head>
<body>
<h1>kuraCloud grade sync</h1>
<c:if test="${not empty requestScope.Error}"><p class="error">${requestScope.Error}</p></c:if>
<c:if test="${display.error}"><p class="warning">${display.errorMessage}</p></c:if>
<form method="post" action="GradeSync">
  <input type="hidden" name="courseId" value="${param.course_id}"/>
  <button type="submit">Sync grades</button>
</form>
</body>
</html>
