<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>kuraCloud student sync</title></head>
<body>
<h1>kuraCloud student sync</h1>
<p>The students of course <span class="course">${param.course_id}</span> have been synced with kuraCloud.</p>
<p><a href="StudentSync?course_id=${param.course_id}">Student sync</a> <a href="GradeSync?course_id=${param.course_id}">Grade sync</a></p>
</body>
</html>
