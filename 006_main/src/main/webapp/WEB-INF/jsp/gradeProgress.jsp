<%@ page contentType="text/html;charset=UTF-8" import="main.server.courseAdministrator.GradeTaskProgress,main.KuraException" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%
  try {
    request.setAttribute("display", new GradeTaskProgress().getTaskDisplay(request.getParameter("course_id")));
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
<p>Status: <span id="status">${display.status}</span> (<span id="percent">${display.progressPercent}</span>%)</p>
<form id="finish" method="post" action="GradeProgress" ${display.complete ? '' : 'hidden'}>
  <input type="hidden" name="courseId" value="${param.course_id}"/>
  <button type="submit">Go to the grade center</button>
</form>
<script>
  function poll() {
    fetch('GradeProgressApi').then(function (r) { return r.json(); }).then(function (task) {
      document.getElementById('status').textContent = task.status;
      if (task.status === 'Complete') {
        document.getElementById('finish').hidden = false;
      } else if (task.status !== 'Error') {
        setTimeout(poll, 1000);
      }
    });
  }
  poll();
</script>
</body>
</html>
