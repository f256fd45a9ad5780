package blackboard.ws.gradebook;

import blackboard.data.course.Course;
import blackboard.data.user.User;
import blackboard.persist.Id;
import blackboard.persist.course.CourseMembershipDbLoader;
import blackboard.persist.user.UserDbLoader;
import blackboard.platform.ws.AxisHelpers;
import blackboard.platform.ws.SessionVO;
import blackboard.platform.ws.WebserviceContext;
import blackboard.platform.ws.WebserviceLogger;
import blackboard.util.StringUtil;

public class GradebookWSHelper
{
    private static final WebserviceLogger LOG =
        WebserviceLogger.getInstance();

    /**
     * Check if the course and user exist
     * @param courseId Id for the course to validate
     */
    public static void validateSessionObject(String courseId)    
    {
        // A null or empty courseId is reported with GBWS015, and this check comes before any
        // session check.
        if (StringUtil.isEmpty(courseId))
        {
            AxisHelpers.throwWSException(GradebookWSConstants.GBWS015, 
                                         "Failed to fetch the course in session ");
            LOG.logError("Failed to fetch course in session");
        }
        
        //If user has test user login, it will not have user session.
        if ((WebserviceContext.getCurrentSession().getLoginType()).
                equalsIgnoreCase("T"))
        {
            return;
        }
        SessionVO session = WebserviceContext.getCurrentSession();
        // Only sessions that get past the login-type check need a non-empty user id; a missing one
        // is reported with GBWS014.
        if (StringUtil.isEmpty(session.getUserId()))
        {
            AxisHelpers.throwWSException(GradebookWSConstants.GBWS014, 
                                         "Failed to fetch the user in session ");
            LOG.logError("Failed to fetch the user in session");
        }

    }


    /**
     * Check if username and course exists
     * @param courseId Id for the course
     * @return boolean true if username and course exists
     */
    public static boolean validateIfExistsCourseMembership(String courseId)    
    {
        SessionVO session = WebserviceContext.getCurrentSession();
        // An empty user id or course id gives false before any lookup is made.
        if (StringUtil.isEmpty(session.getUserId()) ||
                StringUtil.isEmpty(courseId))
        {
            return false;
        }
        
        // A system administrator counts as a member of every course, with no membership lookup.
        if (isPrivileged())
        {
            return true;
        }
        
        try
        {
            // Any exception from this lookup is taken to mean there is no membership.
            CourseMembershipDbLoader.Default.getInstance().loadByCourseAndUserId(
                    Id.generateId(Course.DATA_TYPE, courseId),
                    Id.generateId(User.DATA_TYPE, session.getUserId()));
            return true;
        }
        catch(Exception e)
        {
            return false;
        }
    }
    
    /**
     * Validate if the user is a priviledged user or not
     * @return boolean true if the user is a priviledged user.
     */
    public static boolean isPrivileged()
    {
        SessionVO session = WebserviceContext.getCurrentSession();   
        User user=null;
        try
        {
            // The user is loaded by user name, not by the session user id used elsewhere in this
            // class. A failed load means not privileged.
            user = UserDbLoader.Default.getInstance().loadByUserName(session.getUserName());
        }
        catch(Exception e)
        {
            return false;
        }
        // Only SYSTEM_ADMIN counts; every other system role gives false.
        return   (User.SystemRole.SYSTEM_ADMIN == user.getSystemRole() );
    }
}
