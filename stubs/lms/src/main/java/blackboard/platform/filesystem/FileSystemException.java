/* Stand-in for the host LMS platform API (see README.md): only what this project calls. */
package blackboard.platform.filesystem;

public class FileSystemException extends Exception
{
  public FileSystemException(String message, Throwable cause)
  {
    super(message, cause);
  }
}
