<%@ page contentType="text/html;charset=UTF-8" import="main.server.courseAdministrator.StudentResource,main.utility.Modem" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<% request.setAttribute("display", new StudentResource().getStudentDisplay(request.getParameter("course_id"))); %>
<!DOCTYPE html>
<html>
<head><title>kuraCloud student sync</title></head>
<body>
<h1>kuraCloud student sync</h1>
<c:if test="${display.hasApiError()}"><p class="error">${display.apiErrorMessage}</p></c:if>
<c:if test="${display.isInstanceInvalid}"><p class="error">The kuraCloud instance of this course is not enabled for the LMS.</p></c:if>
<form method="post" action="StudentSync">
  <input type="hidden" name="courseId" value="${param.course_id}"/>
  <c:forEach var="group" items="add,restore,update,remove">
    <h2>Students to ${group}</h2>
    <ul>
      <c:forEach var="student" items="${display[group.concat('Students')]}">
        <li class="${group}"><label><input type="checkbox" name="${group}Student" value="${Modem.toString(student)}" checked="checked"/>
          ${student.email} ${student.givenName} ${student.familyName} ${student.section}</label></li>
      </c:forEach>
    </ul>
  </c:forEach>
  <button type="submit">Sync students</button>
</form>
<h2>Students with a missing or invalid email</h2>
<ul><c:forEach var="student" items="${display.invalidStudents}"><li class="invalid">${student.givenName} ${student.familyName}</li></c:forEach></ul>
<h2>Students who share an email</h2>
<ul><c:forEach var="student" items="${display.duplicateStudents}"><li class="duplicate">${student.email} ${student.givenName} ${student.familyName}</li></c:forEach></ul>
</body>
</html>
