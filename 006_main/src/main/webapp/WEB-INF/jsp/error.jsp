<%@ page contentType="text/html;charset=UTF-8" %>
<!DOCTYPE html>
<html>
<head><title>kuraCloud</title></head>
<body>
<h1>kuraCloud</h1>
<p class="error">${requestScope.Error}</p>
<p><a href="/webapps">Back</a></p>
</body>
</html>
