/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.data.user;

import blackboard.persist.DataType;
import lmsstub.Record;

public class User extends Record
{
  public static final DataType DATA_TYPE = new DataType(User.class);

  public enum SystemRole
  {
    SYSTEM_ADMIN, NONE
  }

  private String userName;
  private String password;
  private SystemRole systemRole = SystemRole.NONE;

  public String getUserName()
  {
    return userName;
  }

  public void setUserName(String userName)
  {
    this.userName = userName;
  }

  /** The encoded password, as SecurityUtil.encodePassword gives it. */
  public String getPassword()
  {
    return password;
  }

  public void setPassword(String password)
  {
    this.password = password;
  }

  public SystemRole getSystemRole()
  {
    return systemRole;
  }

  public void setSystemRole(SystemRole systemRole)
  {
    this.systemRole = systemRole;
  }
}
