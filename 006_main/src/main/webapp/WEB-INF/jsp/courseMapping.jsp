<%@ page contentType="text/html;charset=UTF-8" import="main.server.systemAdministrator.CourseMappingResource" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% request.setAttribute("display", new CourseMappingResource().getMappings()); %>
<!DOCTYPE html>
<html>
<head><title>kuraCloud course mapping</title></head>
<body>
<h1>kuraCloud course mapping</h1>
<c:if test="${display.hasApiError()}"><p class="error">${display.apiErrorMessage}</p></c:if>
<h2>Mapped courses</h2>
<table>
  <tr><th>LMS course</th><th>kuraCloud course</th><th></th></tr>
  <c:forEach var="line" items="${display.allMappings}">
    <tr class="mapping">
      <td class="${line.courseDisplayClass}">${line.courseName}</td>
      <td class="${line.kuraCourseDisplayClass}">${line.kuraCourseName}</td>
      <td><form method="post" action="RemoveMapping"><input type="hidden" name="mapping" value="${line.selectValue}"/><button type="submit">Remove</button></form></td>
    </tr>
  </c:forEach>
</table>
<h2>Map a course</h2>
<form method="post" action="CourseMapping">
  <select name="course">
    <c:forEach var="course" items="${display.courses}"><option value="${course.selectValue}">${course.displayName}</option></c:forEach>
  </select>
  <select name="kuraCourse">
    <c:forEach var="kuraCourse" items="${display.kuraCourses}"><option value="${kuraCourse.selectValue}">${kuraCourse.displayName}</option></c:forEach>
  </select>
  <button type="submit">Map</button>
</form>
<p><a href="Setup">Setup</a></p>
</body>
</html>
